/*
 * Declares scan status, schedule and report calls, keyed by customer or division id, each failing
 * with ServiceException.
 */
package com.ibm.license.mgmt.service;

import com.ibm.license.mgmt.common.filter.FiltersContainer;
import com.ibm.license.mgmt.service.beans.AgentScanReportBean;
import com.ibm.license.mgmt.service.beans.DivisionSoftwareScanBean;
import com.ibm.license.mgmt.service.beans.LocalDate;
import com.ibm.license.mgmt.service.beans.SoftwareScansSummaryBean;

/**
 * Software scan schedules of the divisions and the scan state of their agents.
 */
public interface ISoftwareScanService {
	public DivisionSoftwareScanBean[] getScanStatus(long customerOid) throws ServiceException;

	public DivisionSoftwareScanBean getDivisionScanStatus(long divOid) throws ServiceException;

	/**
	 * The schedule is a start LocalDate plus an int frequency and an int frequencyUnit.
	 */
	public void setScanSchedule(long divOid, LocalDate startDate, int frequency, int frequencyUnit) throws ServiceException;

	/**
	 * Filters arrive in a FiltersContainer rather than a dedicated filters class; the count call
	 * takes the same container.
	 */
	public AgentScanReportBean[] getAgentsScanReport(long divisionId, FiltersContainer container) throws ServiceException;

	public int getAgentsScanReport_count(long divisionId, FiltersContainer container) throws ServiceException;

	public SoftwareScansSummaryBean getSoftwareScansSummary(long customerId) throws ServiceException;
}
