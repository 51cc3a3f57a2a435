/*
 * Lists a customer's agents after checkCustomer, each with a correlated count of its
 * PRODUCT_INSTANCE rows. The list is filtered, sorted and paged through where and orderAndPage
 * with ProductInstanceFilters.COLUMNS, and each row maps to a ProductInstanceBean in query order.
 */
package com.ibm.tlcm.actions.swinv;

import com.ibm.license.mgmt.service.beans.ProductInstanceBean;
import com.ibm.license.mgmt.service.filters.ProductInstanceFilters;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

import java.util.List;

/**
 * The agents of a customer with the number of product instances on each.
 */
public class GetAgentsForCustomerAction extends AbstractAction {
	/**
	 * Package-visible so that the count subclass counts the same rows.
	 */
	static final String FROM = " FROM AGENT agent WHERE agent.customer_id = ?";

	/**
	 * Fixed by the constructor, so one instance serves one customer.
	 */
	protected final long customerId;
	protected ProductInstanceFilters filters;
	private ProductInstanceBean[] agentsForCustomer;

	public GetAgentsForCustomerAction(long customerId) {
		this.customerId = customerId;
	}

	public void setFilters(ProductInstanceFilters filters) {
		this.filters = filters;
	}

	public ProductInstanceBean[] getAgentsForCustomer() {
		return agentsForCustomer;
	}

	protected void doAction() throws SlmException {
		checkCustomer(customerId);
		List p = params(new Object[] {new Long(customerId)});
		// An agent with no product instances still appears, with a count of 0, because the count
		// is a subquery rather than a join.
		List rows = query("SELECT agent.id, agent.hostname, agent.ip_address, agent.os_name,"
				+ " (SELECT COUNT(*) FROM PRODUCT_INSTANCE pi WHERE pi.agent_id = agent.id)" + FROM
				+ where(filters, ProductInstanceFilters.COLUMNS, p)
				+ orderAndPage(filters, ProductInstanceFilters.COLUMNS, "agent.hostname, agent.id", p), p);
		agentsForCustomer = new ProductInstanceBean[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			agentsForCustomer[i] = new ProductInstanceBean(number(r[0]), (String) r[1], (String) r[2], (String) r[3],
					(int) number(r[4]));
		}
	}
}
