package com.ibm.tlcm.actions;

import com.ibm.license.mgmt.system.SlmException;

import java.util.List;

/**
 * A control value of the server by name; null when it is not set.
 */
public class GetControlValueAction extends AbstractAction {
	private String name;
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	protected void doAction() throws SlmException {
		List rows = query("SELECT TEXT_VALUE FROM CONTROL_VALUE WHERE NAME = ?", params(new Object[] {name}));
		value = rows.isEmpty() ? null : (String) ((Object[]) rows.get(0))[0];
	}
}
