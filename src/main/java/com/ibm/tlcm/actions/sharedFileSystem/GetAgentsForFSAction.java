/*
 * Lists the agents linked to one shared file system through SHARED_FS_AGENT. checkedParams
 * confirms the file system exists and starts the parameter list; then where and orderAndPage add
 * filter, sort and paging SQL, and each row becomes a bean with its designated flag.
 */
package com.ibm.tlcm.actions.sharedFileSystem;

import com.ibm.license.mgmt.service.beans.AgentScanningSharedFileSystemBean;
import com.ibm.license.mgmt.service.filters.AgentScanningSharedFileSystemFilters;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The agents that reach a shared file system, and whether each is designated to scan it; an
 * unknown file system fails with NOT_FOUND.
 */
public class GetAgentsForFSAction extends AbstractAction {
	/**
	 * Shared with the count subclass so that both see the same joined rows.
	 */
	static final String FROM = " FROM SHARED_FS_AGENT fsa JOIN AGENT agent ON agent.id = fsa.agent_id WHERE fsa.fs_id = ?";

	protected long fsId;
	protected AgentScanningSharedFileSystemFilters filters;
	private Collection<AgentScanningSharedFileSystemBean> beans;

	public void setFSId(long fsId) {
		this.fsId = fsId;
	}

	public void setFilters(AgentScanningSharedFileSystemFilters filters) {
		this.filters = filters;
	}

	public Collection<AgentScanningSharedFileSystemBean> getBeans() {
		return beans;
	}

	/**
	 * Returns the list holding fsId as its first parameter, which the caller then extends; the
	 * existence query therefore runs before where adds anything, while the list still matches its
	 * single placeholder.
	 */
	protected List checkedParams() throws SlmException {
		List p = params(new Object[] {new Long(fsId)});
		if (query("SELECT ID FROM SHARED_FS WHERE ID = ?", p).isEmpty())
			throw new SlmException(NOT_FOUND, new Object[] {new Long(fsId)});
		return p;
	}

	protected void doAction() throws SlmException {
		List p = checkedParams();
		List rows = query("SELECT agent.id, agent.hostname, agent.ip_address, fsa.designated" + FROM
				+ where(filters, AgentScanningSharedFileSystemFilters.COLUMNS, p)
				+ orderAndPage(filters, AgentScanningSharedFileSystemFilters.COLUMNS, "agent.hostname, agent.id", p), p);
		beans = new ArrayList<AgentScanningSharedFileSystemBean>();
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			// Only a designated value of exactly 1 reads as true.
			beans.add(new AgentScanningSharedFileSystemBean(number(r[0]), (String) r[1], (String) r[2], number(r[3]) == 1));
		}
	}
}
