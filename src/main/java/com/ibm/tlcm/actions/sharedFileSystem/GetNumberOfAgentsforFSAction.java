package com.ibm.tlcm.actions.sharedFileSystem;

import com.ibm.license.mgmt.service.filters.AgentScanningSharedFileSystemFilters;
import com.ibm.license.mgmt.system.SlmException;

import java.util.List;

/**
 * The number of agents reaching a shared file system that pass the filters.
 */
public class GetNumberOfAgentsforFSAction extends GetAgentsForFSAction {
	private int number;

	public int getNumber() {
		return number;
	}

	protected void doAction() throws SlmException {
		List p = checkedParams();
		number = (int) queryLong("SELECT COUNT(*)" + FROM + where(filters, AgentScanningSharedFileSystemFilters.COLUMNS, p), p);
	}
}
