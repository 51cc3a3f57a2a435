/*
 * Immutable row value: the constructor takes all eight columns in one call and the getters return
 * them unchanged, one for each of the eight keys in the processors filter columns.
 */
package com.ibm.license.mgmt.service.beans;

/**
 * One row of the processors report of a customer.
 */
public class ProcessorBean {
	private String processorType;
	private String processorVendor;
	private String processorBrand;
	private long pvu;
	private String agentIP;
	private int noProcessorsSrv;
	/**
	 * The server-side processor count is a whole int, while this agent-side count is a double and
	 * so can hold fractions.
	 */
	private double noProcessorsAgt;
	private String serverId;

	/**
	 * Arguments must follow the field order; the compiler cannot catch swapped String arguments,
	 * though it does catch a swapped int and double.
	 */
	public ProcessorBean(String processorType, String processorVendor, String processorBrand, long pvu, String agentIP, int noProcessorsSrv, double noProcessorsAgt, String serverId) {
		this.processorType = processorType;
		this.processorVendor = processorVendor;
		this.processorBrand = processorBrand;
		this.pvu = pvu;
		this.agentIP = agentIP;
		this.noProcessorsSrv = noProcessorsSrv;
		this.noProcessorsAgt = noProcessorsAgt;
		this.serverId = serverId;
	}

	public String getProcessorType() {
		return processorType;
	}

	public String getProcessorVendor() {
		return processorVendor;
	}

	public String getProcessorBrand() {
		return processorBrand;
	}

	public long getPvu() {
		return pvu;
	}

	public String getAgentIP() {
		return agentIP;
	}

	public int getNoProcessorsSrv() {
		return noProcessorsSrv;
	}

	public double getNoProcessorsAgt() {
		return noProcessorsAgt;
	}

	public String getServerId() {
		return serverId;
	}
}
