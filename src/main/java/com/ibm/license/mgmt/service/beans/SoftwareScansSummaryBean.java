/*
 * Immutable set of customer-wide scan totals, fixed at construction and read through getters.
 */
package com.ibm.license.mgmt.service.beans;

/**
 * Software scan totals of a customer: agents by the result of their last scan.
 */
public class SoftwareScansSummaryBean {
	private int divisionsCount;
	private int agentsCount;
	private int successfulScans;
	private int failedScans;
	private int neverScanned;

	/**
	 * Because agents are split by last scan result, consistent outcome counts add up to
	 * agentsCount, for example 6 + 3 + 1 = 10. The constructor stores the values without checking
	 * that sum.
	 */
	public SoftwareScansSummaryBean(int divisionsCount, int agentsCount, int successfulScans, int failedScans, int neverScanned) {
		this.divisionsCount = divisionsCount;
		this.agentsCount = agentsCount;
		this.successfulScans = successfulScans;
		this.failedScans = failedScans;
		this.neverScanned = neverScanned;
	}

	public int getDivisionsCount() {
		return divisionsCount;
	}

	public int getAgentsCount() {
		return agentsCount;
	}

	public int getSuccessfulScans() {
		return successfulScans;
	}

	public int getFailedScans() {
		return failedScans;
	}

	public int getNeverScanned() {
		return neverScanned;
	}
}
