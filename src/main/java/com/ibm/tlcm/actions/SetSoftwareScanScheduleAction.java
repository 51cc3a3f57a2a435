/*
 * Validates the schedule fields, then writes start date, frequency and unit onto the DIVISION row
 * in one UPDATE. A zero result from update is taken to mean no division has that id.
 */
package com.ibm.tlcm.actions;

import com.ibm.license.mgmt.service.beans.LocalDate;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.license.mgmt.system.SlmValidationException;

/**
 * Sets when a division's software scans start and how often they run (frequency times the unit).
 */
public class SetSoftwareScanScheduleAction extends AbstractAction {
	/**
	 * These codes are what SCAN_FREQUENCY_UNIT stores, and validation treats them as the range 0
	 * to 2, so a new unit must extend that range.
	 */
	public static final int UNIT_DAY = 0;
	public static final int UNIT_WEEK = 1;
	public static final int UNIT_MONTH = 2;
	/** The division id matches no division. */
	public static final String DIVISION_NOT_FOUND = "CODIF8054E";
	/** No start date, a frequency below 1 or an unknown unit. */
	public static final String INVALID_FREQ_PARAMETERS = "CODIF8067E";

	private long divisionOid;
	private LocalDate startDate;
	private int frequency;
	private int frequencyUnit;

	public void setDivisionOid(long divisionOid) {
		this.divisionOid = divisionOid;
	}

	public void setStartDate(LocalDate startDate) {
		this.startDate = startDate;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setFrequencyUnit(int frequencyUnit) {
		this.frequencyUnit = frequencyUnit;
	}

	protected void doAction() throws SlmException {
		// All checks run before any database access. For example, frequency 2 with UNIT_WEEK
		// passes, while frequency 0 or unit 3 fails with the frequency and unit as arguments.
		if (startDate == null || frequency < 1 || frequencyUnit < UNIT_DAY || frequencyUnit > UNIT_MONTH)
			throw new SlmValidationException(INVALID_FREQ_PARAMETERS,
					new Object[] {new Integer(frequency), new Integer(frequencyUnit)});
		// java.sql.Date.valueOf accepts only year-month-day text, so this step relies on
		// LocalDate.toString giving that form; otherwise valueOf throws IllegalArgumentException.
		if (update("UPDATE DIVISION SET SCAN_START_DATE = ?, SCAN_FREQUENCY = ?, SCAN_FREQUENCY_UNIT = ? WHERE ID = ?",
				params(new Object[] {java.sql.Date.valueOf(startDate.toString()), new Integer(frequency),
						new Integer(frequencyUnit), new Long(divisionOid)})) == 0)
			throw new SlmValidationException(DIVISION_NOT_FOUND, new Object[] {new Long(divisionOid)});
	}
}
