// Stand-in for the console UI toolkit: an inline message shown with a panel.
package com.ibm.ui.framework;

public class TaskInformation {
	private final String text;

	public TaskInformation(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public boolean equals(Object o) {
		return o instanceof TaskInformation && text.equals(((TaskInformation) o).text);
	}

	public int hashCode() {
		return text.hashCode();
	}
}
