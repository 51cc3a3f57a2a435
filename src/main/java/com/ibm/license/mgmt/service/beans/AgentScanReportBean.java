package com.ibm.license.mgmt.service.beans;

/**
 * An agent of a division with the time and result (see scanStatus values of the scan report action) of its last software scan.
 */
public class AgentScanReportBean {
	private long agentId;
	private String hostname;
	private String ipAddress;
	private java.util.Date lastScanTime;
	private int scanStatus;

	public AgentScanReportBean(long agentId, String hostname, String ipAddress, java.util.Date lastScanTime, int scanStatus) {
		this.agentId = agentId;
		this.hostname = hostname;
		this.ipAddress = ipAddress;
		this.lastScanTime = lastScanTime;
		this.scanStatus = scanStatus;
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

	public java.util.Date getLastScanTime() {
		return lastScanTime;
	}

	public int getScanStatus() {
		return scanStatus;
	}
}
