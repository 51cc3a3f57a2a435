package com.ibm.tlcm.actions.agent;

import com.ibm.license.mgmt.system.SlmException;

import java.util.List;

/**
 * The number of agents of a division that pass the container's filters.
 */
public class GetAgentScanReportCountAction extends GetAgentScanReportAction {
	private int agentsCount;

	public int getAgentsCount() {
		return agentsCount;
	}

	protected void doAction() throws SlmException {
		List p = checkedParams();
		agentsCount = (int) queryLong("SELECT COUNT(*)" + FROM + where(container, COLUMNS, p), p);
	}
}
