// Stand-in for the console UI toolkit: a int cell.
package com.ibm.ui.framework;

public class IntegerItemDescriptor extends ItemDescriptor {
	public IntegerItemDescriptor(String name, int value) {
		super(name, new Integer(value));
	}
}
