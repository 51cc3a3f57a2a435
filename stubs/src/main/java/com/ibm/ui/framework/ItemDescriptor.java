// Stand-in for the console UI toolkit: one cell of a table row.
package com.ibm.ui.framework;

public class ItemDescriptor {
	private final String name;
	private final Object value;

	protected ItemDescriptor(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
