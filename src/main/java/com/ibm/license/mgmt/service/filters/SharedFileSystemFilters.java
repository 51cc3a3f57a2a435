package com.ibm.license.mgmt.service.filters;

import com.ibm.license.mgmt.common.filter.FiltersContainer;

/**
 * Filters, sort order and page of the shared file systems of a customer.
 */
public class SharedFileSystemFilters extends FiltersContainer {
	/** The column keys it can filter and sort on. */
	public static final String[] COLUMNS = {"fs.name",
			"fs.server_name"};
}
