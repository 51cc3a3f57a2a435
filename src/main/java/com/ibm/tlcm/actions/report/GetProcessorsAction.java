/*
 * Builds the processors report query for one customer after checkCustomer. The shared FROM fixes
 * the customer, where and orderAndPage add filter, sort and paging SQL from
 * ProcessorsFilters.COLUMNS, and each row becomes a ProcessorBean.
 */
package com.ibm.tlcm.actions.report;

import com.ibm.license.mgmt.service.beans.ProcessorBean;
import com.ibm.license.mgmt.service.filters.ProcessorsFilters;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The processors report of a customer: filtered, sorted and paged as the filters say.
 */
public class GetProcessorsAction extends AbstractAction {
	/**
	 * Package-visible so that the count action filters the very same rows.
	 */
	static final String FROM = " FROM PROCESSORS processors WHERE processors.customer_id = ?";

	protected long customerId;
	protected ProcessorsFilters filters;
	private Collection<ProcessorBean> processors;

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public void setFilters(ProcessorsFilters filters) {
		this.filters = filters;
	}

	public Collection<ProcessorBean> getProcessors() {
		return processors;
	}

	protected void doAction() throws SlmException {
		checkCustomer(customerId);
		// The customer id is the first parameter. The concatenation below is evaluated left to
		// right, so anything where and orderAndPage add to p follows in placeholder order.
		List p = params(new Object[] {new Long(customerId)});
		String sql = "SELECT processors.type, processors.vendor, processors.brand, processors.pvu, processors.agent_ip,"
				+ " processors.no_processors_srv, processors.no_processors_agt, processors.server_id" + FROM
				+ where(filters, ProcessorsFilters.COLUMNS, p)
				+ orderAndPage(filters, ProcessorsFilters.COLUMNS, "processors.server_id, processors.agent_ip, processors.type", p);
		List rows = query(sql, p);
		processors = new ArrayList<ProcessorBean>();
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			// A null no_processors_agt becomes 0; this column is read as a double rather than
			// through number.
			processors.add(new ProcessorBean((String) r[0], (String) r[1], (String) r[2], number(r[3]), (String) r[4],
					(int) number(r[5]), r[6] == null ? 0 : ((Number) r[6]).doubleValue(), (String) r[7]));
		}
	}
}
