// Stand-in for the console UI toolkit: the data bean contract behind a panel.
package com.ibm.ui.framework;

public interface DataBean {
	public Capabilities getCapabilities();

	public void verifyChanges() throws IllegalUserDataException;

	public void load();

	public void save();
}
