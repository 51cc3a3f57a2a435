package com.ibm.license.mgmt.service.impl;

import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.copyright.Copyright;
import com.ibm.license.mgmt.service.ISharedFileSystemService;
import com.ibm.license.mgmt.service.ServiceException;
import com.ibm.license.mgmt.service.beans.AgentScanningSharedFileSystemBean;
import com.ibm.license.mgmt.service.beans.SharedFileSystemBean;
import com.ibm.license.mgmt.service.filters.AgentScanningSharedFileSystemFilters;
import com.ibm.license.mgmt.service.filters.SharedFileSystemFilters;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.sharedFileSystem.DesignateAgentAction;
import com.ibm.tlcm.actions.sharedFileSystem.GetAgentsForFSAction;
import com.ibm.tlcm.actions.sharedFileSystem.GetAllSharedFileSystemsAction;
import com.ibm.tlcm.actions.sharedFileSystem.GetNumberOfAgentsforFSAction;
import com.ibm.tlcm.actions.sharedFileSystem.GetNumberOfAllSharedFileSystemsAction;
import com.ibm.tlcm.actions.sharedFileSystem.GetSharedFileSystemByIdAction;

/**
 * Thin service facade: each method configures one action object, runs it and reads its result. Any
 * SlmException from the action is rethrown as a ServiceException via ServiceUtility, so callers
 * never see SlmException.
 */
public class SharedFileSystemService implements ISharedFileSystemService
{

	static final String COPYRIGHT = Copyright.COPYRIGHT_2007;

	/**
	 * Trace feeder for the class
	 */
	protected static TraceHandler.TraceFeeder trace = new TraceHandler.TraceFeeder(SharedFileSystemService.class);

	/**
	 * Designates agents as the scanners for a number of shared file systems
	 *
	 * @param fileSystemId
	 *            IDs of the shared file systems
	 * @param designatedAgentId
	 *            IDs of the agents to be designated
	 * @param userId
	 *            id of the customer
	 * @return number of agents omitted from designation
	 * @throws ServiceException
	 */
	public int designate(
			long[] fileSystemId,
			long[] designatedAgentId,
			long userId) throws ServiceException
	{
		// Every setter must run before execute(); the action reads its inputs only when executed.
		trace.entry("designate");

		DesignateAgentAction dap = new DesignateAgentAction();
		dap.setFileSystemId(fileSystemId);
		dap.setDesignatedAgentId(designatedAgentId);
		dap.setCustomerId(userId);
		try
		{
			dap.execute();
		}
		catch (SlmException e)
		{
			throw ServiceUtility.convertSlmException(e);
		}
		trace.exit("designate");
		// Read only after execute() returned normally. A failure throws above, so no partial
		// omitted count is ever returned.
		return dap.getOmittedAgents();
	}

	/**
	 *
	 * @see com.ibm.license.mgmt.service.ISharedFileSystemService#getScanningAgents(long,
	 *      long)
	 */
	public AgentScanningSharedFileSystemBean[] getScanningAgents(
			long fsId,
			long userId) throws ServiceException
	{
		trace.entry("getScanningAgents");

		GetAgentsForFSAction gafa = null;
		AgentScanningSharedFileSystemBean[] result = null;

		// Only the file system id is handed to the action; this overload sets no filters, unlike
		// the one below.
		gafa = new GetAgentsForFSAction();
		gafa.setFSId(fsId);

		try
		{
			gafa.execute();
			// toArray with a zero-length typed array yields an array sized to the list, so an
			// empty result gives an empty array rather than null.
			result = gafa.getBeans().toArray(new AgentScanningSharedFileSystemBean[0]);
		}
		catch (SlmException e)
		{
			// This method traces the error before converting it; designate and undesignate convert
			// without tracing.
			trace.jerror("getScanningAgents", e);
			throw ServiceUtility.convertSlmException(e);
		}
		trace.exit("getScanningAgents");
		return result;
	}

	/**
	 *
	 * @see com.ibm.license.mgmt.service.ISharedFileSystemService#getScanningAgents(long,
	 *      long,
	 *      com.ibm.license.mgmt.service.filters.AgentScanningSharedFileSystemFilters)
	 */
	public AgentScanningSharedFileSystemBean[] getScanningAgents(
			long fsId,
			long userId,
			AgentScanningSharedFileSystemFilters filters) throws ServiceException
	{
		trace.entry("getScanningAgents");

		GetAgentsForFSAction gafa = null;
		AgentScanningSharedFileSystemBean[] result = null;

		gafa = new GetAgentsForFSAction();
		gafa.setFSId(fsId);
		// Filters go to the same action type as the unfiltered overload; setting them is the only
		// difference between the two.
		gafa.setFilters(filters);
		try
		{
			gafa.execute();
			result = gafa.getBeans().toArray(new AgentScanningSharedFileSystemBean[0]);
		}
		catch (SlmException e)
		{
			trace.jerror("getScanningAgents", e);
			throw ServiceUtility.convertSlmException(e);
		}

		trace.exit("getScanningAgents");
		return result;
	}

	/**
	 * Gets list of file systems associated with the customers agents.
	 *
	 * @param userId
	 *            id of the customer
	 * @return all shared file systems of the customer
	 * @throws ServiceException
	 */
	public SharedFileSystemBean[] getSharedFileSystems(long userId) throws ServiceException
	{
		trace.entry("getSharedFielSystems");

		GetAllSharedFileSystemsAction gafsa = null;
		SharedFileSystemBean[] result = null;

		gafsa = new GetAllSharedFileSystemsAction();
		gafsa.setCustomerId(userId);

		try
		{
			gafsa.execute();
		}
		catch (SlmException e)
		{
			throw ServiceUtility.convertSlmException(e);
		}
		// The list is converted outside the try block, so this line is reached only when execute()
		// did not throw.
		result = gafsa.getSharedFileSystemsList().toArray(new SharedFileSystemBean[0]);
		trace.exit("getSharedFielSystems");
		return result;
	}

	/**
	 * Gets a list of shared file systems associated with the customer
	 *
	 * @param userId
	 *            id of the customer
	 * @param filters
	 *            filters to restrict results
	 * @return list of the customer's shared file systems
	 * @throws ServiceException
	 */
	public SharedFileSystemBean[] getSharedFileSystems(long userId, SharedFileSystemFilters filters)
			throws ServiceException
	{
		trace.entry("getSharedFileSystems");
		GetAllSharedFileSystemsAction gafsa = null;
		SharedFileSystemBean[] result = null;

		gafsa = new GetAllSharedFileSystemsAction();
		gafsa.setCustomerId(userId);

		gafsa.setFilters(filters);
		try
		{
			gafsa.execute();
		}
		catch (SlmException e)
		{
			throw ServiceUtility.convertSlmException(e);
		}
		// The result array is sized to the filtered list; with no matches it is empty.
		result = gafsa.getSharedFileSystemsList().toArray(new SharedFileSystemBean[0]);

		trace.exit("getSharedFileSystems");
		return result;
	}

	/**
	 * Undesignates shared file system from all agents that designated it
	 *
	 * @param fileSystemId
	 *            a list of IDs of undesignated file system
	 * @param userId
	 *            id of the customer
	 * @throws ServiceException
	 */
	public void undesignate(
			long[] fileSystemId,
			long userId) throws ServiceException
	{
		trace.entry("undesignate");

		DesignateAgentAction dap = new DesignateAgentAction();
		dap.setFileSystemId(fileSystemId);
		// undesignate reuses the designate action. A null agent-id array is the only input that
		// separates it from designate, and the omitted-agent count is not read here.
		dap.setDesignatedAgentId(null);
		dap.setCustomerId(userId);
		try
		{
			dap.execute();
		}
		catch (SlmException e)
		{
			throw ServiceUtility.convertSlmException(e);
		}
		trace.exit("undesignate");
	}

	/**
	 * Gets file system with a given id
	 *
	 * @param fileSystemId
	 *            id of the file system
	 * @param userId
	 *            id of the customer
	 * @return shared file system
	 * @throws ServiceException
	 */
	public SharedFileSystemBean getSharedFileSystemById(
			long fileSystemId,
			long userId) throws ServiceException
	{
		trace.entry("getSharedFileSystemById");

		GetSharedFileSystemByIdAction gafsa = null;
		SharedFileSystemBean result = null;

		gafsa = new GetSharedFileSystemByIdAction();
		gafsa.setFileSystemId(fileSystemId);
		try
		{
			gafsa.execute();
		}
		catch (SlmException e)
		{
			throw ServiceUtility.convertSlmException(e);
		}
		// Whatever the action holds after a successful execute() is returned as is.
		result = gafsa.getFileSystem();
		trace.exit("getSharedFileSystemById");
		return result;
	}

	/**
	 * Getting number of agents scanning a given shared file system
	 *
	 * @param fsId
	 *            id of the shared file system
	 * @param userId
	 *            id of the customer
	 * @param filters
	 *            filters to restrict results
	 * @return number of agents scanning shared file system
	 * @throws ServiceException
	 */
	public int getScanningAgents_count(
			long fsId,
			long userId,
			AgentScanningSharedFileSystemFilters filters) throws ServiceException
	{
		trace.entry("getScanningAgents_count");

		GetNumberOfAgentsforFSAction gnafsa = null;
		int result = 0;

		gnafsa = new GetNumberOfAgentsforFSAction();
		gnafsa.setFilters(filters);
		gnafsa.setFSId(fsId);
		try
		{
			gnafsa.execute();
		}
		catch (SlmException e)
		{
			trace.error(e);
			throw ServiceUtility.convertSlmException(e);
		}
		// The count is read only after execute() succeeded; the initial 0 is never returned on
		// failure because the catch always throws.
		result = gnafsa.getNumber();

		trace.exit("getScanningAgents_count");
		return result;

	}

	/**
	 * Getting number of shared file systems owned by a given customerId
	 *
	 * @param userId
	 *            id of the customer
	 * @param filters
	 *            filters to restrict results
	 * @return number of all shared file system owned by customer
	 * @throws ServiceException
	 */
	public int getSharedFileSystems_count(long userId, SharedFileSystemFilters filters)
			throws ServiceException
	{

		trace.entry("getSharedFileSystems_count");
		GetNumberOfAllSharedFileSystemsAction gnaafsa = null;
		int result = 0;
		gnaafsa = new GetNumberOfAllSharedFileSystemsAction();
		gnaafsa.setCustomerId(userId);
		gnaafsa.setFilters(filters);
		try
		{
			gnaafsa.execute();
		}
		catch (SlmException e)
		{
			trace.error(e);
			throw ServiceUtility.convertSlmException(e);
		}
		// Same pattern as above: the count comes from the action after a successful run.
		result = gnaafsa.getNumber();

		trace.exit("getSharedFileSystems_count");
		return result;
	}
}
