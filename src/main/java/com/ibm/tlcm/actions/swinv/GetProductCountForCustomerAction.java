/*
 * Reports the products installed on a customer's agents. The join yields one row per product
 * instance; the action either counts distinct products or groups the rows per product to count
 * instances, with filters applied before grouping.
 */
package com.ibm.tlcm.actions.swinv;

import com.ibm.license.mgmt.service.beans.SoftwareInventoryProductBean;
import com.ibm.license.mgmt.service.filters.SoftwareInventoryProductCountFilters;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

import java.util.List;

/**
 * The products found on the agents of a customer, each with its number of instances there. In
 * count-only mode just the number of such products (paging aside) is found; otherwise the row
 * count is the number of products listed.
 */
public class GetProductCountForCustomerAction extends AbstractAction {
	/**
	 * Each PRODUCT_INSTANCE row on one of the customer's agents gives one joined row; products
	 * with no instance there do not appear.
	 */
	private static final String FROM = " FROM PRODUCT product JOIN PRODUCT_INSTANCE pi ON pi.product_id = product.id"
			+ " JOIN AGENT agent ON agent.id = pi.agent_id WHERE agent.customer_id = ?";

	private final long customerId;
	private SoftwareInventoryProductCountFilters filters;
	private boolean countOnly;
	private SoftwareInventoryProductBean[] productCountForCustomer;
	private int rowCount;

	public GetProductCountForCustomerAction(long customerId) {
		this.customerId = customerId;
	}

	public void setFilters(SoftwareInventoryProductCountFilters filters) {
		this.filters = filters;
	}

	public void setCountOnly(boolean countOnly) {
		this.countOnly = countOnly;
	}

	public SoftwareInventoryProductBean[] getProductCountForCustomer() {
		return productCountForCustomer;
	}

	public int getRowCount() {
		return rowCount;
	}

	protected void doAction() throws SlmException {
		checkCustomer(customerId);
		List p = params(new Object[] {new Long(customerId)});
		// Built once before the branch, so the filter parameters are added to p once for whichever
		// query runs.
		String where = where(filters, SoftwareInventoryProductCountFilters.COLUMNS, p);
		if (countOnly) {
			// Counts groups, not instances, and leaves productCountForCustomer as it was.
			rowCount = (int) queryLong("SELECT COUNT(DISTINCT product.id)" + FROM + where, p);
			return;
		}
		// Example: a product with two instances on agent A and one on agent B forms one group with
		// COUNT(*) 3.
		List rows = query("SELECT product.id, product.name, product.vendor, product.version, COUNT(*)" + FROM + where
				+ " GROUP BY product.id, product.name, product.vendor, product.version"
				+ orderAndPage(filters, SoftwareInventoryProductCountFilters.COLUMNS, "product.name, product.id", p), p);
		productCountForCustomer = new SoftwareInventoryProductBean[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			productCountForCustomer[i] = new SoftwareInventoryProductBean(number(r[0]), (String) r[1], (String) r[2],
					(String) r[3], (int) number(r[4]));
		}
		// Holds only the rows of this page, so it can be smaller than the count-only result.
		rowCount = rows.size();
	}
}
