package com.ibm.tlcm.actions.server;

import com.ibm.license.mgmt.service.beans.ServerParameterBean;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

import java.util.List;

/**
 * The server parameter of a key (none when it is not set), or every parameter when the key is
 * null, by key.
 */
public class GetServerConfAction extends AbstractAction {
	private String keyName;
	private ServerParameterBean[] serverParametersList;

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public ServerParameterBean[] getServerParametersList() {
		return serverParametersList;
	}

	protected void doAction() throws SlmException {
		String sql = "SELECT KEY_NAME, KEY_VALUE FROM SERVER_PARAMETER";
		List rows = keyName == null ? query(sql + " ORDER BY KEY_NAME", params(new Object[0]))
				: query(sql + " WHERE KEY_NAME = ?", params(new Object[] {keyName}));
		serverParametersList = new ServerParameterBean[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			serverParametersList[i] = new ServerParameterBean((String) r[0], (String) r[1]);
		}
	}
}
