package com.ibm.tlcm.actions.report;

import com.ibm.license.mgmt.service.filters.ProcessorsFilters;
import com.ibm.license.mgmt.system.SlmException;

import java.util.List;

/**
 * The number of rows of a customer's processors report that pass the filters (paging aside).
 */
public class GetProcessorsCountAction extends GetProcessorsAction {
	private int rowCount;

	public int getRowCount() {
		return rowCount;
	}

	protected void doAction() throws SlmException {
		checkCustomer(customerId);
		List p = params(new Object[] {new Long(customerId)});
		rowCount = (int) queryLong("SELECT COUNT(*)" + FROM + where(filters, ProcessorsFilters.COLUMNS, p), p);
	}
}
