/*
 * Writes a server parameter as an upsert: it tries an UPDATE by key and, when that changes no row
 * because the key is absent, INSERTs the key with its value.
 */
package com.ibm.tlcm.actions.server;

import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

/**
 * Sets a server parameter, adding it when it is new.
 */
public class SetServerConfAction extends AbstractAction {
	private String keyName;
	private String keyValue;

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	protected void doAction() throws SlmException {
		if (update("UPDATE SERVER_PARAMETER SET KEY_VALUE = ? WHERE KEY_NAME = ?", params(new Object[] {keyValue, keyName})) == 0)
			update("INSERT INTO SERVER_PARAMETER (KEY_NAME, KEY_VALUE) VALUES (?, ?)", params(new Object[] {keyName, keyValue}));
	}
}
