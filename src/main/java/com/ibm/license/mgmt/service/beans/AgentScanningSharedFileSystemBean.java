package com.ibm.license.mgmt.service.beans;

/**
 * An agent that reaches a shared file system, and whether it is designated to scan it.
 */
public class AgentScanningSharedFileSystemBean {
	private long agentId;
	private String hostname;
	private String ipAddress;
	private boolean designated;

	public AgentScanningSharedFileSystemBean(long agentId, String hostname, String ipAddress, boolean designated) {
		this.agentId = agentId;
		this.hostname = hostname;
		this.ipAddress = ipAddress;
		this.designated = designated;
	}

	public long getAgentId() {
		return agentId;
	}

	public String getHostname() {
		return hostname;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public boolean isDesignated() {
		return designated;
	}
}
