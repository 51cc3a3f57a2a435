/*
 * Declares the inventory listings, each by userId with an unfiltered overload, a filtered one and
 * a count, all failing with ServiceException.
 */
package com.ibm.license.mgmt.service;

import com.ibm.license.mgmt.service.beans.ProductInstanceBean;
import com.ibm.license.mgmt.service.beans.SoftwareInventoryProductBean;
import com.ibm.license.mgmt.service.filters.ProductInstanceFilters;
import com.ibm.license.mgmt.service.filters.SoftwareInventoryProductCountFilters;

/**
 * The agents of a customer and the product instances found on them.
 */
public interface ISoftwareInventoryService {
	public ProductInstanceBean[] getAgentList(long userId) throws ServiceException;

	public ProductInstanceBean[] getAgentList(long userId, ProductInstanceFilters filters) throws ServiceException;

	/**
	 * Takes the same ProductInstanceFilters as the filtered listing and returns an int.
	 */
	public int getAgentList_count(long userId, ProductInstanceFilters filters) throws ServiceException;

	/**
	 * Returns SoftwareInventoryProductBean entries, a different bean from the agent listing.
	 */
	public SoftwareInventoryProductBean[] getProductInstanceCountList(long userId) throws ServiceException;

	public SoftwareInventoryProductBean[] getProductInstanceCountList(long userId,
			SoftwareInventoryProductCountFilters filters) throws ServiceException;

	/**
	 * Same pattern with SoftwareInventoryProductCountFilters.
	 */
	public int getProductInstanceCountList_count(long userId, SoftwareInventoryProductCountFilters filters)
			throws ServiceException;
}
