/*
 * Reads the maxSelectedRowsCount row of SERVER_PARAMETER and parses its text into an int for
 * getMaxSelectedRowsCount. A missing row fails with NOT_FOUND, and a non-numeric value fails with
 * CODIF8086E, which carries the raw text.
 */
package com.ibm.tlcm.actions;

import com.ibm.license.mgmt.system.SlmException;

import java.util.List;

/**
 * The largest number of rows a table may select: server parameter maxSelectedRowsCount.
 */
public class GetMaxSelectedRowsCountAction extends AbstractAction {
	private int maxSelectedRowsCount;

	public int getMaxSelectedRowsCount() {
		return maxSelectedRowsCount;
	}

	protected void doAction() throws SlmException {
		List rows = query("SELECT KEY_VALUE FROM SERVER_PARAMETER WHERE KEY_NAME = ?",
				params(new Object[] {"maxSelectedRowsCount"}));
		if (rows.isEmpty())
			throw new SlmException(NOT_FOUND, new Object[] {"maxSelectedRowsCount"});
		String value = (String) ((Object[]) rows.get(0))[0];
		try {
			// Integer.parseInt rejects surrounding spaces and decimals, so a stored " 10" or
			// "10.0" ends in CODIF8086E rather than a count.
			maxSelectedRowsCount = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new SlmException("CODIF8086E", new Object[] {"maxSelectedRowsCount", value});
		}
	}
}
