// Stand-in for the console UI toolkit: the sort order the user chose for a column.
package com.ibm.ui.framework;

public class ColumnSortDescriptor {
	private final String columnName;
	private final boolean ascending;

	public ColumnSortDescriptor(String columnName, boolean ascending) {
		this.columnName = columnName;
		this.ascending = ascending;
	}

	public String getColumnName() {
		return columnName;
	}

	public boolean isAscending() {
		return ascending;
	}
}
