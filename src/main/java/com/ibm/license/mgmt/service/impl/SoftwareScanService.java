package com.ibm.license.mgmt.service.impl;

import com.ibm.license.mgmt.common.filter.FiltersContainer;
import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.copyright.Copyright;
import com.ibm.license.mgmt.service.ISoftwareScanService;
import com.ibm.license.mgmt.service.ServiceException;
import com.ibm.license.mgmt.service.beans.AgentScanReportBean;
import com.ibm.license.mgmt.service.beans.DivisionSoftwareScanBean;
import com.ibm.license.mgmt.service.beans.LocalDate;
import com.ibm.license.mgmt.service.beans.SoftwareScansSummaryBean;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.GetSoftwareScanInfoAction;
import com.ibm.tlcm.actions.GetSoftwareScansSummaryAction;
import com.ibm.tlcm.actions.SetSoftwareScanScheduleAction;
import com.ibm.tlcm.actions.agent.GetAgentScanReportAction;
import com.ibm.tlcm.actions.agent.GetAgentScanReportCountAction;

/**
 * Service facade over the software-scan actions. Each SlmException, including one raised here,
 * leaves as a ServiceException.
 */
public class SoftwareScanService implements ISoftwareScanService
{
    static final String COPYRIGHT = Copyright.COPYRIGHT_2007;
    
    /** Trace feeder for the class */
    protected static TraceHandler.TraceFeeder trace = new TraceHandler.TraceFeeder(SoftwareScanService.class);
    
    /**
     * Get divisions scan status for a given customer from the Service
     * 
     * @param customerOid
     *            customer OID
     * @return a list of DivisionSoftwareScanBean for the user.
     * @throws ServiceException
     */
    public DivisionSoftwareScanBean[] getScanStatus(long customerOid) throws ServiceException
    {
        trace.entry("getScanStatus(long userId)");
        DivisionSoftwareScanBean[] result = null;
        // Declared outside the try, but built inside it so that construction failures take the
        // same conversion path.
        GetSoftwareScanInfoAction action;
        
        try
        {
            action = new GetSoftwareScanInfoAction();
            // This method queries by customer; getDivisionScanStatus uses the same action keyed by
            // division instead.
            action.setCustomerOid(customerOid);
    
            action.execute();
            
            result = action.getScanInfo();
        }
        catch (SlmException e)
        {
            throw ServiceUtility.convertSlmException(e);
        }
        trace.exit("getScanStatus(long userId)");
        return result;
    }
    
    /** 
     * Get scan status from DB for a given division
     * 
     * @param divOid
     *            the division OID 
     * @return DivisionScanBean for the division
     *            
     * @throws ServiceException
     * 
     */
    public DivisionSoftwareScanBean getDivisionScanStatus(long divOid) throws ServiceException
    {
        trace.entry("getDivisionScanStatus");
        DivisionSoftwareScanBean[] divisionScans;
        DivisionSoftwareScanBean divisionScanBean;
        GetSoftwareScanInfoAction action;
        
        try
        {
            action = new GetSoftwareScanInfoAction();
            action.setDivisionOid(divOid);
    
            action.execute();
            divisionScans = action.getScanInfo();
            // Exactly one bean is required for a division. Zero or several results raise an
            // SlmException inside the try, so the catch below converts it like any action failure.
            if(divisionScans.length != 1)
            {
                // The message text is only traced; the thrown exception carries just the code.
                trace.jlog("getDivisionScanStatus", "No software scans were retieved");
                throw new SlmException("CODDB3013E");
            }
            divisionScanBean = divisionScans[0];
        }
        catch (SlmException e)
        {
            throw ServiceUtility.convertSlmException (e);
        }
        trace.exit("getDivisionScanStatus");
        return divisionScanBean;
        
    }
    
    /**
     * Set a new scan schedule for the division
     * 
     * @param divOid
     *            the division OID 
     * 
     * 
     * @throws ServiceException
     * 
     * 
     */
    public void setScanSchedule(long divOid,LocalDate startDate,int frequency,int frequencyUnit) throws ServiceException
    {
        trace.entry("setScanStatus");
        SetSoftwareScanScheduleAction action;
        try
        {
            action = new SetSoftwareScanScheduleAction();
            // All four schedule values go to the action unchanged; no range check on frequency or
            // unit is done here.
            action.setDivisionOid(divOid);
            action.setStartDate(startDate);
            action.setFrequency(frequency);
            action.setFrequencyUnit(frequencyUnit);
            action.execute();
        }
        catch (SlmException e)
        {
            throw ServiceUtility.convertSlmException(e);
        }
        trace.exit("setScanStatus");
    }

    /**
     * Get the beans to be displayed in software scans => Agents tab of the software reports
     * 
     * @param divisionId
     * @param container
     *            information about filters, sorting and pages
     * @return array of AgentScanReportBean objects to be displayed in software scan agents tab
     * @throws ServiceException
     */
    public AgentScanReportBean[] getAgentsScanReport(
        long divisionId,
        FiltersContainer container) throws ServiceException
    {
        // The container carries filters, sorting and paging for the agent scan report.
        trace.entry("getAgentsScanReport");
        
        AgentScanReportBean[] result = null;

        GetAgentScanReportAction action;
        try
        {
            action = new GetAgentScanReportAction();
            action.setDivisionId(divisionId);
            action.setFiltersContainer(container);
            action.execute();
            result = action.getAgentScanReportBeans();
        }
        catch (SlmException e)
        {
            throw ServiceUtility.convertSlmException(e);
        }
        
        trace.exit("getAgentsScanReport");
        
        return result;
    }
    
    /**
     * Get the number of beans to be displayed in software scans => Agents tab of the software reports
     * 
     * @param divisionId
     * @param container
     *            information about filters, sorting and pages
     * @return The agent count corresponding to the software scan => agents report.
     * @throws ServiceException
     */
    public int getAgentsScanReport_count(
        long divisionId,
        FiltersContainer container) throws ServiceException
    {
        trace.entry("getAgentsScanReport_count");
        
        // Left unassigned: the compiler accepts the return because the catch always throws.
        int result;

        GetAgentScanReportCountAction action;
        try
        {
            // A separate count action runs with the same division and container inputs as
            // getAgentsScanReport.
            action = new GetAgentScanReportCountAction();
            action.setDivisionId(divisionId);
            action.setFiltersContainer(container);
            action.execute();
            result = action.getAgentsCount();
        }
        catch (SlmException e)
        {
            throw ServiceUtility.convertSlmException(e);
        }
        
        trace.exit("getAgentsScanReport_count");
        
        return result;
    }
    
    /**
     * Get the summary beans for a customer id
     * 
     * @param customerId
     * @return SoftwareScansSummaryBean for a customerId
     * @throws ServiceException
     */
    public SoftwareScansSummaryBean getSoftwareScansSummary(long customerId) throws ServiceException
    {
        
        trace.entry("getSoftwareScansSummary");
        
        // Definitely assigned on the only path that reaches the return, because the catch
        // rethrows.
        SoftwareScansSummaryBean result;
        GetSoftwareScansSummaryAction action;
        try
        {
            action = new GetSoftwareScansSummaryAction();
            action.setCustomerId(customerId);
            action.execute();
            result = action.getSummaryBean();
        }
        catch (SlmException e)
        {
            throw ServiceUtility.convertSlmException(e);
        }
        
        trace.exit("getSoftwareScansSummary");
        
        return result;
    }


}
