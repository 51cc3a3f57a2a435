/*
 * Counts the customer's divisions and its agents in a single query, giving the total and the
 * counts for SCAN_STATUS 1, 2 and 0, and packs those five numbers into a SoftwareScansSummaryBean.
 */
package com.ibm.tlcm.actions;

import com.ibm.license.mgmt.service.beans.SoftwareScansSummaryBean;
import com.ibm.license.mgmt.system.SlmException;

import java.util.List;

/**
 * The divisions of a customer and its agents counted by the result of their last scan.
 */
public class GetSoftwareScansSummaryAction extends AbstractAction {
	private long customerId;
	private SoftwareScansSummaryBean summaryBean;

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public SoftwareScansSummaryBean getSummaryBean() {
		return summaryBean;
	}

	protected void doAction() throws SlmException {
		checkCustomer(customerId);
		// The customer id is bound twice because the SQL holds two marks: the first for the
		// division subquery, the second for the outer AGENT filter.
		List p = params(new Object[] {new Long(customerId), new Long(customerId)});
		// An aggregate with no GROUP BY returns one row even when the customer has no agent, so
		// get(0) finds counts of zero.
		Object[] r = (Object[]) query("SELECT (SELECT COUNT(*) FROM DIVISION WHERE CUSTOMER_ID = ?), COUNT(*),"
				+ " COUNT(CASE WHEN SCAN_STATUS = 1 THEN 1 END), COUNT(CASE WHEN SCAN_STATUS = 2 THEN 1 END),"
				+ " COUNT(CASE WHEN SCAN_STATUS = 0 THEN 1 END) FROM AGENT WHERE CUSTOMER_ID = ?", p).get(0);
		summaryBean = new SoftwareScansSummaryBean((int) number(r[0]), (int) number(r[1]), (int) number(r[2]),
				(int) number(r[3]), (int) number(r[4]));
	}
}
