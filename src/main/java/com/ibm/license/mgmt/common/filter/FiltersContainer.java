package com.ibm.license.mgmt.common.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters, sort order and the page of rows that a report query takes. Columns are the report's
 * column keys (such as "processors.vendor"); each filter is {column, operator, value} with an
 * operator of OPERATORS, each sort {column, Boolean ascending}.
 */
public class FiltersContainer {
	public static final String[] OPERATORS = {"=", "<>", "<", "<=", ">", ">=", "LIKE"};

	private List filters = null;
	private List sorts = new ArrayList();
	private int offset = 0;
	private int limit = 0;

	/** Selects limit rows from the offset-th (from 0); a limit of 0 selects all the rows. */
	public void setSelectedRows(int offset, int limit) {
		this.offset = offset;
		this.limit = limit;
	}

	public int getOffset() {
		return offset;
	}

	public int getLimit() {
		return limit;
	}

	public void addFilter(String column, String operator, Object value) {
		if (filters == null)
			filters = new ArrayList();
		filters.add(new Object[] {column, operator, value});
	}

	/** The filters as Object[] {column, operator, value}, or null when there is none. */
	public List getFilters() {
		return filters;
	}

	public void clearFilters() {
		filters = null;
	}

	public void addSort(String column, boolean ascending) {
		sorts.add(new Object[] {column, Boolean.valueOf(ascending)});
	}

	/** The sort keys as Object[] {column, Boolean ascending}, first key first. */
	public List getSorts() {
		return sorts;
	}

	public void clearSorts() {
		sorts.clear();
	}
}
