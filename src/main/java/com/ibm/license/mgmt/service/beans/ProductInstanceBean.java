/*
 * Immutable row value for the per-agent product instance listing; hostname, ipAddress and osName
 * match the three agent columns that the product instance filters sort and filter on.
 */
package com.ibm.license.mgmt.service.beans;

/**
 * An agent of a customer with the number of product instances found on it.
 */
public class ProductInstanceBean {
	private long agentId;
	private String hostname;
	private String ipAddress;
	private String osName;
	private int productInstances;

	/**
	 * The three String arguments share a type, so a wrong order of hostname, ipAddress and osName
	 * still compiles.
	 */
	public ProductInstanceBean(long agentId, String hostname, String ipAddress, String osName, int productInstances) {
		this.agentId = agentId;
		this.hostname = hostname;
		this.ipAddress = ipAddress;
		this.osName = osName;
		this.productInstances = productInstances;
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

	public String getOsName() {
		return osName;
	}

	public int getProductInstances() {
		return productInstances;
	}
}
