package com.ibm.license.mgmt.ui.report;

import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;

/**
 * Writes a table's sort and filter criteria into its report links, so that a downloaded report
 * shows the rows as the table does. Without a link group there is nothing to write.
 */
public class ReportSupport {
	private ReportSupport() {}

	/** "column:asc;column:desc;..." under table + ".sort". */
	public static void serializeTableSortCriteria(String table, ColumnSortDescriptor[] columns, ReportLinkGroup group)
			throws ReportException {
		if (group == null)
			return;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; columns != null && i < columns.length; i++)
			sb.append(columns[i].getColumnName()).append(columns[i].isAscending() ? ":asc;" : ":desc;");
		group.setCriteria(table + ".sort", sb.toString());
	}

	/** "column operator value;..." under table + ".filter". */
	public static void serializeTableFilterCriteria(String table, ColumnFilterDescriptor[] filters, ReportLinkGroup group)
			throws ReportException {
		if (group == null)
			return;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; filters != null && i < filters.length; i++)
			sb.append(filters[i].getColumnName()).append(' ').append(filters[i].getOperator()).append(' ')
					.append(filters[i].getValue()).append(';');
		group.setCriteria(table + ".filter", sb.toString());
	}
}
