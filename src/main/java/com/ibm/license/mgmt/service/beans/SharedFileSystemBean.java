package com.ibm.license.mgmt.service.beans;

/**
 * A shared file system of a customer: the agents that reach it and how many of them are designated to scan it.
 */
public class SharedFileSystemBean {
	private long id;
	private long customerId;
	private String name;
	private String serverName;
	private int agentsCount;
	private int designatedAgentsCount;

	public SharedFileSystemBean(long id, long customerId, String name, String serverName, int agentsCount, int designatedAgentsCount) {
		this.id = id;
		this.customerId = customerId;
		this.name = name;
		this.serverName = serverName;
		this.agentsCount = agentsCount;
		this.designatedAgentsCount = designatedAgentsCount;
	}

	public long getId() {
		return id;
	}

	public long getCustomerId() {
		return customerId;
	}

	public String getName() {
		return name;
	}

	public String getServerName() {
		return serverName;
	}

	public int getAgentsCount() {
		return agentsCount;
	}

	public int getDesignatedAgentsCount() {
		return designatedAgentsCount;
	}
}
