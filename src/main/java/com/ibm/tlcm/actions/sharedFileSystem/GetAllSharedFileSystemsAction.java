/*
 * Lists a customer's shared file systems after checkCustomer, appending filter, sort and paging
 * SQL to a SELECT whose two correlated subqueries count each file system's agent links. The SELECT
 * and the beans mapper are package-visible, so the by-id action returns the same bean shape.
 */
package com.ibm.tlcm.actions.sharedFileSystem;

import com.ibm.license.mgmt.service.beans.SharedFileSystemBean;
import com.ibm.license.mgmt.service.filters.SharedFileSystemFilters;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The shared file systems of a customer, with the number of agents that reach each and of those
 * designated to scan it.
 */
public class GetAllSharedFileSystemsAction extends AbstractAction {
	/**
	 * Example: a file system with three SHARED_FS_AGENT rows, one of them with designated = 1,
	 * yields counts 3 and 1; with no rows, both counts are 0.
	 */
	static final String SELECT = "SELECT fs.id, fs.customer_id, fs.name, fs.server_name,"
			+ " (SELECT COUNT(*) FROM SHARED_FS_AGENT a WHERE a.fs_id = fs.id),"
			+ " (SELECT COUNT(*) FROM SHARED_FS_AGENT a WHERE a.fs_id = fs.id AND a.designated = 1)"
			+ " FROM SHARED_FS fs";

	protected long customerId;
	protected SharedFileSystemFilters filters;
	private Collection<SharedFileSystemBean> sharedFileSystemsList;

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public void setFilters(SharedFileSystemFilters filters) {
		this.filters = filters;
	}

	public Collection<SharedFileSystemBean> getSharedFileSystemsList() {
		return sharedFileSystemsList;
	}

	protected void doAction() throws SlmException {
		checkCustomer(customerId);
		// The customer id stays the first parameter, ahead of anything where and orderAndPage
		// append.
		List p = params(new Object[] {new Long(customerId)});
		sharedFileSystemsList = beans(query(SELECT + " WHERE fs.customer_id = ?"
				+ where(filters, SharedFileSystemFilters.COLUMNS, p)
				+ orderAndPage(filters, SharedFileSystemFilters.COLUMNS, "fs.name, fs.id", p), p));
	}

	/**
	 * Reads the columns by position in SELECT order and narrows the two counts to int.
	 */
	static List<SharedFileSystemBean> beans(List rows) {
		List<SharedFileSystemBean> result = new ArrayList<SharedFileSystemBean>();
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			result.add(new SharedFileSystemBean(number(r[0]), number(r[1]), (String) r[2], (String) r[3],
					(int) number(r[4]), (int) number(r[5])));
		}
		return result;
	}
}
