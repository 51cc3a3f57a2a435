package com.ibm.tlcm.actions.sharedFileSystem;

import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

/**
 * Makes the given agents the ones that scan each given shared file system of the customer
 * (no agents: none scans it). An agent that does not reach the file system, or is not the
 * customer's, is omitted and counted; a file system that is not the customer's fails with
 * NOT_FOUND and leaves every designation as it was.
 */
public class DesignateAgentAction extends AbstractAction {
	private long[] fileSystemId;
	private long[] designatedAgentId;
	private long customerId;
	private int omittedAgents;

	public void setFileSystemId(long[] fileSystemId) {
		this.fileSystemId = fileSystemId;
	}

	public void setDesignatedAgentId(long[] designatedAgentId) {
		this.designatedAgentId = designatedAgentId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public int getOmittedAgents() {
		return omittedAgents;
	}

	protected void doAction() throws SlmException {
		checkCustomer(customerId);
		omittedAgents = 0;
		for (int f = 0; f < fileSystemId.length; f++) {
			Long fs = new Long(fileSystemId[f]);
			if (query("SELECT ID FROM SHARED_FS WHERE ID = ? AND CUSTOMER_ID = ?",
					params(new Object[] {fs, new Long(customerId)})).isEmpty())
				throw new SlmException(NOT_FOUND, new Object[] {fs});
			update("UPDATE SHARED_FS_AGENT SET DESIGNATED = 0 WHERE FS_ID = ?", params(new Object[] {fs}));
			for (int a = 0; designatedAgentId != null && a < designatedAgentId.length; a++)
				if (update("UPDATE SHARED_FS_AGENT SET DESIGNATED = 1 WHERE FS_ID = ? AND AGENT_ID = ?"
						+ " AND AGENT_ID IN (SELECT ID FROM AGENT WHERE CUSTOMER_ID = ?)",
						params(new Object[] {fs, new Long(designatedAgentId[a]), new Long(customerId)})) == 0)
					omittedAgents++;
		}
	}
}
