// Stand-in for the console UI toolkit: the filter the user set on a column (operator =, <>, <, <=, >, >=, LIKE).
package com.ibm.ui.framework;

public class ColumnFilterDescriptor {
	private final String columnName;
	private final String operator;
	private final Object value;

	public ColumnFilterDescriptor(String columnName, String operator, Object value) {
		this.columnName = columnName;
		this.operator = operator;
		this.value = value;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getOperator() {
		return operator;
	}

	public Object getValue() {
		return value;
	}
}
