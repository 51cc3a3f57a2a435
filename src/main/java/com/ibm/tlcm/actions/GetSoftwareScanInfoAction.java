/*
 * Builds one DivisionSoftwareScanBean per DIVISION row, chosen by division id or by customer id,
 * using two correlated subqueries that count each division's agents and those with scan_status
 * above zero. The mode depends on byDivision, which only setDivisionOid turns on. The rows come
 * ordered by name and then id.
 */
package com.ibm.tlcm.actions;

import com.ibm.license.mgmt.service.beans.DivisionSoftwareScanBean;
import com.ibm.license.mgmt.service.beans.LocalDate;
import com.ibm.license.mgmt.system.SlmException;

import java.util.List;

/**
 * The scan schedule and scanned agents of one division (when a division is set: none if it is
 * unknown) or of every division of a customer.
 */
public class GetSoftwareScanInfoAction extends AbstractAction {
	private long customerOid;
	private long divisionOid;
	private boolean byDivision;
	private DivisionSoftwareScanBean[] scanInfo;

	public void setCustomerOid(long customerOid) {
		this.customerOid = customerOid;
	}

	public void setDivisionOid(long divisionOid) {
		this.divisionOid = divisionOid;
		// Once set, byDivision stays true for this instance, so a later setCustomerOid no longer
		// changes which rows are read.
		byDivision = true;
	}

	public DivisionSoftwareScanBean[] getScanInfo() {
		return scanInfo;
	}

	protected void doAction() throws SlmException {
		// The customer check runs only in customer mode, so an unknown division just gives an
		// empty array.
		if (!byDivision)
			checkCustomer(customerOid);
		List rows = query("SELECT d.id, d.name, d.scan_start_date, d.scan_frequency, d.scan_frequency_unit,"
				+ " (SELECT COUNT(*) FROM AGENT a WHERE a.division_id = d.id),"
				+ " (SELECT COUNT(*) FROM AGENT a WHERE a.division_id = d.id AND a.scan_status > 0)"
				+ " FROM DIVISION d WHERE " + (byDivision ? "d.id = ?" : "d.customer_id = ?") + " ORDER BY d.name, d.id",
				params(new Object[] {new Long(byDivision ? divisionOid : customerOid)}));
		scanInfo = new DivisionSoftwareScanBean[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			LocalDate start = null;
			if (r[2] != null) {
				// The start date's text form is split on '-' into year, month and day, each parsed
				// as an int; a null start date stays null in the bean.
				String[] ymd = r[2].toString().split("-");
				start = new LocalDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
			}
			scanInfo[i] = new DivisionSoftwareScanBean(number(r[0]), (String) r[1], start, (int) number(r[3]),
					(int) number(r[4]), (int) number(r[5]), (int) number(r[6]));
		}
	}
}
