/*
 * Counts a customer's agents using the list action's FROM and where with the same filters but no
 * orderAndPage, so paging does not limit the count.
 */
package com.ibm.tlcm.actions.swinv;

import com.ibm.license.mgmt.service.filters.ProductInstanceFilters;
import com.ibm.license.mgmt.system.SlmException;

import java.util.List;

/**
 * The number of agents of a customer that pass the filters.
 */
public class CountAgentsForCustomerAction extends GetAgentsForCustomerAction {
	private int result;

	/**
	 * customerId is final in the parent, so it can only be given here.
	 */
	public CountAgentsForCustomerAction(long customerId) {
		super(customerId);
	}

	public int getResult() {
		return result;
	}

	protected void doAction() throws SlmException {
		checkCustomer(customerId);
		List p = params(new Object[] {new Long(customerId)});
		result = (int) queryLong("SELECT COUNT(*)" + FROM + where(filters, ProductInstanceFilters.COLUMNS, p), p);
	}
}
