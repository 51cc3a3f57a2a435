// Stand-in for the console UI toolkit: a String cell.
package com.ibm.ui.framework;

public class StringItemDescriptor extends ItemDescriptor {
	public StringItemDescriptor(String name, String value) {
		super(name, value);
	}
}
