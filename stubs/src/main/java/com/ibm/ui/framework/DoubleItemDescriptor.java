// Stand-in for the console UI toolkit: a double cell.
package com.ibm.ui.framework;

public class DoubleItemDescriptor extends ItemDescriptor {
	public DoubleItemDescriptor(String name, double value) {
		super(name, new Double(value));
	}
}
