/*
 * Lists a division's agents as AgentScanReportBeans. checkedParams first confirms the division
 * exists and returns a list holding its id. where and orderAndPage then append SQL built from the
 * filters container over COLUMNS, and they receive that same list, which is then bound to the
 * query. GetAgentScanReportCountAction reuses FROM, COLUMNS and checkedParams, so the report and
 * its count filter alike.
 */
package com.ibm.tlcm.actions.agent;

import com.ibm.license.mgmt.common.filter.FiltersContainer;
import com.ibm.license.mgmt.service.beans.AgentScanReportBean;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.license.mgmt.system.SlmValidationException;
import com.ibm.tlcm.actions.AbstractAction;
import com.ibm.tlcm.actions.SetSoftwareScanScheduleAction;

import java.util.List;

/**
 * The agents of a division with their last scan time and result (SCAN_* values), filtered,
 * sorted and paged on COLUMNS as the container says.
 */
public class GetAgentScanReportAction extends AbstractAction {
	public static final int SCAN_NEVER = 0;
	public static final int SCAN_SUCCESSFUL = 1;
	public static final int SCAN_FAILED = 2;
	/**
	 * The column names the container's filters and sort are applied to; the count subclass passes
	 * the same array.
	 */
	public static final String[] COLUMNS = {"agent.hostname", "agent.ip_address", "agent.last_scan_time", "agent.scan_status"};
	/**
	 * Starts with a space and ends in the mark for the division id, which checkedParams puts first
	 * in the list, so clauses appended later bind after it.
	 */
	static final String FROM = " FROM AGENT agent WHERE agent.division_id = ?";

	protected long divisionId;
	protected FiltersContainer container;
	private AgentScanReportBean[] agentScanReportBeans;

	public void setDivisionId(long divisionId) {
		this.divisionId = divisionId;
	}

	public void setFiltersContainer(FiltersContainer container) {
		this.container = container;
	}

	public AgentScanReportBean[] getAgentScanReportBeans() {
		return agentScanReportBeans;
	}

	protected List checkedParams() throws SlmException {
		List p = params(new Object[] {new Long(divisionId)});
		if (query("SELECT ID FROM DIVISION WHERE ID = ?", p).isEmpty())
			throw new SlmValidationException(SetSoftwareScanScheduleAction.DIVISION_NOT_FOUND, new Object[] {new Long(divisionId)});
		return p;
	}

	protected void doAction() throws SlmException {
		// The list exists before the SQL is concatenated, and Java evaluates where and then
		// orderAndPage left to right with it, so bind values follow the marks in text order.
		List p = checkedParams();
		List rows = query("SELECT agent.id, agent.hostname, agent.ip_address, agent.last_scan_time, agent.scan_status"
				+ FROM + where(container, COLUMNS, p) + orderAndPage(container, COLUMNS, "agent.hostname, agent.id", p), p);
		agentScanReportBeans = new AgentScanReportBean[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			// Indexes follow the SELECT: 0 id, 1 hostname, 2 IP address, 3 last scan time, 4 scan
			// status.
			agentScanReportBeans[i] = new AgentScanReportBean(number(r[0]), (String) r[1], (String) r[2],
					(java.util.Date) r[3], (int) number(r[4]));
		}
	}
}
