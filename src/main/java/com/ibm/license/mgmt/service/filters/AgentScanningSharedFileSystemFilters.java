package com.ibm.license.mgmt.service.filters;

import com.ibm.license.mgmt.common.filter.FiltersContainer;

/**
 * Filters, sort order and page of the agents that reach a shared file system.
 */
public class AgentScanningSharedFileSystemFilters extends FiltersContainer {
	/** The column keys it can filter and sort on. */
	public static final String[] COLUMNS = {"agent.hostname",
			"agent.ip_address",
			"fsa.designated"};
}
