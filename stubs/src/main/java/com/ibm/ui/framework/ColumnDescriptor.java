// Stand-in for the console UI toolkit: a table column (kind 0 text, 1 numeric).
package com.ibm.ui.framework;

public class ColumnDescriptor {
	private final String id;
	private final String title;
	private final boolean sortable;
	private final int kind;

	public ColumnDescriptor(String id, String title, boolean sortable, int kind) {
		this.id = id;
		this.title = title;
		this.sortable = sortable;
		this.kind = kind;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
