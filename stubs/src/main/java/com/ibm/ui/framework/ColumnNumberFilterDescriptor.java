// Stand-in for the console UI toolkit: a filter on a numeric column (whole numbers).
package com.ibm.ui.framework;

public class ColumnNumberFilterDescriptor extends ColumnFilterDescriptor {
	public ColumnNumberFilterDescriptor(String columnName, String operator, long value) {
		super(columnName, operator, new Long(value));
	}
}
