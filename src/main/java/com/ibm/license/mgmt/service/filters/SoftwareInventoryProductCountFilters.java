package com.ibm.license.mgmt.service.filters;

import com.ibm.license.mgmt.common.filter.FiltersContainer;

/**
 * Filters, sort order and page of the product instance counts of a customer.
 */
public class SoftwareInventoryProductCountFilters extends FiltersContainer {
	/** The column keys it can filter and sort on. */
	public static final String[] COLUMNS = {"product.name",
			"product.vendor",
			"product.version"};
}
