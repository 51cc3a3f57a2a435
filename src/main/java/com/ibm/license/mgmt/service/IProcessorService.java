/*
 * Declares the processor listing, failing with ServiceException.
 */
package com.ibm.license.mgmt.service;

import com.ibm.license.mgmt.service.beans.ProcessorBean;
import com.ibm.license.mgmt.service.filters.ProcessorsFilters;

/**
 * The processors report of a customer.
 */
public interface IProcessorService {
	public ProcessorBean[] getProcessorsInInfrastructure(long customerId) throws ServiceException;

	public ProcessorBean[] getProcessorsInInfrastructure(long customerId, ProcessorsFilters filters) throws ServiceException;

	/**
	 * Takes the same ProcessorsFilters as the filtered listing but returns an int rather than the
	 * beans.
	 */
	public int getProcessorsInInfrastructure_count(long customerId, ProcessorsFilters filters) throws ServiceException;
}
