package com.ibm.license.mgmt.service.filters;

import com.ibm.license.mgmt.common.filter.FiltersContainer;

/**
 * Filters, sort order and page of the processors report.
 */
public class ProcessorsFilters extends FiltersContainer {
	/** The column keys it can filter and sort on. */
	public static final String[] COLUMNS = {"processors.type",
			"processors.vendor",
			"processors.brand",
			"processors.pvu",
			"processors.agent_ip",
			"processors.no_processors_srv",
			"processors.no_processors_agt",
			"processors.server_id"};
}
