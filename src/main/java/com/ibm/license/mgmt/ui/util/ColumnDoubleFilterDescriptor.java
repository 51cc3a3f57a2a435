package com.ibm.license.mgmt.ui.util;

import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnNumberFilterDescriptor;

/**
 * A number filter on a column of decimal values: the same filter with its value as a Double.
 */
public class ColumnDoubleFilterDescriptor extends ColumnFilterDescriptor {
	public ColumnDoubleFilterDescriptor(ColumnNumberFilterDescriptor filter) {
		super(filter.getColumnName(), filter.getOperator(), new Double(((Number) filter.getValue()).doubleValue()));
	}
}
