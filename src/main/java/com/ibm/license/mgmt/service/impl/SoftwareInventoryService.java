/*
 * Each method wraps one action object in the same sequence: build the action for the customer id,
 * set any filters or flags, call execute, and on success read the result back from the action. A
 * failing execute logs through the static trace feeder and is rethrown as a ServiceException by
 * ServiceUtility.convertSlmException, so the exit trace and the result getter are reached only
 * after a successful run. Every call creates its own action, so the trace feeder is the only state
 * the methods share.
 */
package com.ibm.license.mgmt.service.impl;

import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.copyright.Copyright;
import com.ibm.license.mgmt.service.ISoftwareInventoryService;
import com.ibm.license.mgmt.service.ServiceException;
import com.ibm.license.mgmt.service.beans.ProductInstanceBean;
import com.ibm.license.mgmt.service.beans.SoftwareInventoryProductBean;
import com.ibm.license.mgmt.service.filters.ProductInstanceFilters;
import com.ibm.license.mgmt.service.filters.SoftwareInventoryProductCountFilters;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.swinv.CountAgentsForCustomerAction;
import com.ibm.tlcm.actions.swinv.GetAgentsForCustomerAction;
import com.ibm.tlcm.actions.swinv.GetProductCountForCustomerAction;

public class SoftwareInventoryService implements ISoftwareInventoryService
{
    static final String COPYRIGHT = Copyright.COPYRIGHT_2007;
    
    /** Trace feeder for the class */
    protected static TraceHandler.TraceFeeder trace = new TraceHandler.TraceFeeder(SoftwareInventoryService.class);
    
    public ProductInstanceBean[] getAgentList(long userId) throws ServiceException
    {
        trace.entry("getAgentList(" + userId + ")");
        // Delegates to the filtered overload with null filters, so error conversion happens there
        // and this method only adds its own entry and exit trace lines.
        ProductInstanceBean[] agentList = getAgentList(userId, null);
        
        trace.exit("getAgentList(" + userId + ")");
        
        return agentList;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.license.mgmt.service.ISoftwareInventoryService#getAgentList(long, com.ibm.license.mgmt.service.filters.ProductInstanceFilters)
     */
    public ProductInstanceBean[] getAgentList(long userId, ProductInstanceFilters filters) throws ServiceException
    {
        trace.entry("getAgentList(" + userId + ", filters)");
        // The customer id goes into the constructor, while filters are set afterwards; all setters
        // must run before execute for the action to use them.
        GetAgentsForCustomerAction action = new GetAgentsForCustomerAction(userId);
        
        // A null value reaches here from the one-argument overload.
        action.setFilters(filters);
       
        try
        {
            action.execute();
        }
        catch (SlmException e)
        {
            trace.jerror("getAgentList(" + userId + ")", e);
            throw ServiceUtility.convertSlmException(e);
        }
        
        trace.exit("getAgentList(" + userId + ", filters)");
        
        // The agent list is read only after execute has returned normally.
        return action.getAgentsForCustomer();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.license.mgmt.service.ISoftwareInventoryService#getAgentList_count(long, com.ibm.license.mgmt.service.filters.ProductInstanceFilters)
     */
    public int getAgentList_count(long userId, ProductInstanceFilters filters) throws ServiceException
    {
        trace.entry("getAgentList_count(" + userId + ", filters)");
        
        // Counting uses its own action class instead of measuring the array returned by
        // getAgentList.
        CountAgentsForCustomerAction action = new CountAgentsForCustomerAction(userId);
        int result = 0;
        action.setFilters(filters);
        
        try
        {
            action.execute();
            // The result is read inside the try block, so a failed execute propagates as an
            // exception and the initial 0 is never returned.
            result = action.getResult();
        }
        catch (SlmException e)
        {
            trace.jerror("getAgentList_count(" + userId + ")", e);
            throw ServiceUtility.convertSlmException(e);
        }
        trace.exit("getAgentList_count(" + userId + ", filters)");

        return result;
    }

    /**
     * Unlike getAgentList, this unfiltered overload does not delegate; it builds its own action
     * and never calls setFilters.
     */
    public SoftwareInventoryProductBean[] getProductInstanceCountList(long userId) throws ServiceException
    {
        trace.entry("getProductInstanceCountList(" + userId + ")");
        GetProductCountForCustomerAction action = new GetProductCountForCustomerAction(userId);
    
        try
        {
             action.execute();
        }
        catch (SlmException e)
        {
            trace.jerror("getProductInstanceCountList(" + userId + ")", e);
            throw ServiceUtility.convertSlmException(e);
        }
        trace.exit("getProductInstanceCountList(" + userId + ")");
    
        return action.getProductCountForCustomer();
    }

    public SoftwareInventoryProductBean[] getProductInstanceCountList(long userId, SoftwareInventoryProductCountFilters filters) throws ServiceException
    {
        trace.entry("getProductInstanceCountList(" + userId + ", filters)");
        GetProductCountForCustomerAction action = new GetProductCountForCustomerAction(userId);
        // Same action class as the unfiltered overload, differing only in the filters set before
        // execute.
        action.setFilters(filters);
    
        try
        {
             action.execute();
        }
        catch (SlmException e)
        {
            trace.jerror("getProductInstanceCountList(" + userId + ", filters)", e);
            throw ServiceUtility.convertSlmException(e);
        }
        trace.exit("getProductInstanceCountList(" + userId + ", filters)");
    
        return action.getProductCountForCustomer();
    }
    
    public int getProductInstanceCountList_count(long userId, SoftwareInventoryProductCountFilters filters) throws ServiceException
    {
        trace.entry("getProductInstanceCountList_count(" + userId + ", filters)");
        GetProductCountForCustomerAction action = new GetProductCountForCustomerAction(userId);
        // The count-only flag must be set before execute; this is the same action class the
        // listing overloads use, switched to counting.
        action.setCountOnly(true);
        
        action.setFilters(filters);
    
        try
        {
             action.execute();
        }
        catch (SlmException e)
        {
            trace.jerror("getProductInstanceCountList_count(" + userId + ", filters)", e);
            throw ServiceUtility.convertSlmException(e);
        }
        trace.exit("getProductInstanceCountList_count(" + userId + ", filters)");
    
        // With count-only set, the result is read from getRowCount rather than
        // getProductCountForCustomer, which the listing overloads return.
        return action.getRowCount();
    }
}
