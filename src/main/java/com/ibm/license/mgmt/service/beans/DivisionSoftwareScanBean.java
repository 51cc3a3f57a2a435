/*
 * Immutable value for one division's scan schedule and progress: the constructor sets every field
 * once, and the getters only return them; there are no setters.
 */
package com.ibm.license.mgmt.service.beans;

/**
 * The software scan schedule and state of a division.
 */
public class DivisionSoftwareScanBean {
	private long divisionId;
	private String divisionName;
	/**
	 * This is the package's own LocalDate, holding year, month and day only.
	 */
	private LocalDate startDate;
	/**
	 * The repeat interval is a count read together with the unit code in frequencyUnit; this class
	 * does not interpret either value.
	 */
	private int frequency;
	private int frequencyUnit;
	private int agentsCount;
	/**
	 * Nothing here checks that scannedAgentsCount stays within agentsCount; callers must pass
	 * consistent counts.
	 */
	private int scannedAgentsCount;

	public DivisionSoftwareScanBean(long divisionId, String divisionName, LocalDate startDate, int frequency, int frequencyUnit, int agentsCount, int scannedAgentsCount) {
		this.divisionId = divisionId;
		this.divisionName = divisionName;
		this.startDate = startDate;
		this.frequency = frequency;
		this.frequencyUnit = frequencyUnit;
		this.agentsCount = agentsCount;
		this.scannedAgentsCount = scannedAgentsCount;
	}

	public long getDivisionId() {
		return divisionId;
	}

	public String getDivisionName() {
		return divisionName;
	}

	public LocalDate getStartDate() {
		return startDate;
	}

	public int getFrequency() {
		return frequency;
	}

	public int getFrequencyUnit() {
		return frequencyUnit;
	}

	public int getAgentsCount() {
		return agentsCount;
	}

	public int getScannedAgentsCount() {
		return scannedAgentsCount;
	}
}
