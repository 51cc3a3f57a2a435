package com.ibm.tlcm.actions.sharedFileSystem;

import com.ibm.license.mgmt.service.filters.SharedFileSystemFilters;
import com.ibm.license.mgmt.system.SlmException;

import java.util.List;

/**
 * The number of shared file systems of a customer that pass the filters.
 */
public class GetNumberOfAllSharedFileSystemsAction extends GetAllSharedFileSystemsAction {
	private int number;

	public int getNumber() {
		return number;
	}

	protected void doAction() throws SlmException {
		checkCustomer(customerId);
		List p = params(new Object[] {new Long(customerId)});
		number = (int) queryLong("SELECT COUNT(*) FROM SHARED_FS fs WHERE fs.customer_id = ?"
				+ where(filters, SharedFileSystemFilters.COLUMNS, p), p);
	}
}
