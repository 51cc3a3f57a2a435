package com.ibm.license.mgmt.ui.util;

import com.ibm.license.mgmt.common.filter.FiltersContainer;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;

import java.util.HashMap;

/**
 * Puts a table's sort and filter criteria on the filters of its service call, each column name
 * turned into the service's key through the column mapping (columns not in it are left out).
 */
public class TablePagingHelper {
	private TablePagingHelper() {}

	public static void convertTableSortCriteria(FiltersContainer filters, ColumnSortDescriptor[] columns, HashMap columnMapping) {
		filters.clearSorts();
		for (int i = 0; columns != null && i < columns.length; i++) {
			String key = (String) columnMapping.get(columns[i].getColumnName());
			if (key != null)
				filters.addSort(key, columns[i].isAscending());
		}
	}

	public static void convertTableFilterCriteria(FiltersContainer filters, ColumnFilterDescriptor[] columns, HashMap columnMapping) {
		filters.clearFilters();
		for (int i = 0; columns != null && i < columns.length; i++) {
			String key = (String) columnMapping.get(columns[i].getColumnName());
			if (key != null)
				filters.addFilter(key, columns[i].getOperator(), columns[i].getValue());
		}
	}
}
