/*
 * Declares shared file system listing and agent designation, each call taking a userId and failing
 * with ServiceException.
 */
package com.ibm.license.mgmt.service;

import com.ibm.license.mgmt.service.beans.AgentScanningSharedFileSystemBean;
import com.ibm.license.mgmt.service.beans.SharedFileSystemBean;
import com.ibm.license.mgmt.service.filters.AgentScanningSharedFileSystemFilters;
import com.ibm.license.mgmt.service.filters.SharedFileSystemFilters;

/**
 * Shared file systems of a customer and the agents designated to scan them.
 */
public interface ISharedFileSystemService {
	/**
	 * Takes arrays of file system ids and agent ids and returns an int, while undesignate takes
	 * only the file system ids and returns nothing.
	 */
	public int designate(long[] fileSystemId, long[] designatedAgentId, long userId) throws ServiceException;

	public AgentScanningSharedFileSystemBean[] getScanningAgents(long fsId, long userId) throws ServiceException;

	public AgentScanningSharedFileSystemBean[] getScanningAgents(long fsId, long userId,
			AgentScanningSharedFileSystemFilters filters) throws ServiceException;

	public SharedFileSystemBean[] getSharedFileSystems(long userId) throws ServiceException;

	public SharedFileSystemBean[] getSharedFileSystems(long userId, SharedFileSystemFilters filters) throws ServiceException;

	public void undesignate(long[] fileSystemId, long userId) throws ServiceException;

	/**
	 * Fetches one file system by id, still with the userId.
	 */
	public SharedFileSystemBean getSharedFileSystemById(long fileSystemId, long userId) throws ServiceException;

	/**
	 * The count methods take the same filter types as their listing overloads and return an int.
	 */
	public int getScanningAgents_count(long fsId, long userId, AgentScanningSharedFileSystemFilters filters)
			throws ServiceException;

	public int getSharedFileSystems_count(long userId, SharedFileSystemFilters filters) throws ServiceException;
}
