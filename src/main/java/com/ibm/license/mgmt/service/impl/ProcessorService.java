package com.ibm.license.mgmt.service.impl;

import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.service.IProcessorService;
import com.ibm.license.mgmt.service.ServiceException;
import com.ibm.license.mgmt.service.beans.ProcessorBean;
import com.ibm.license.mgmt.service.filters.ProcessorsFilters;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.report.GetProcessorsAction;
import com.ibm.tlcm.actions.report.GetProcessorsCountAction;

/**
 * This class contains functions relating to processors.
 * 
 */
public class ProcessorService implements IProcessorService {
	
	static final String COPYRIGHT = "(C) Copyright Example Corporation 2001,2008. All rights reserved.";
	
	/**
	 * Shared by all methods; each traces entry, then either an error or its exit, never both.
	 */
	protected static TraceHandler.TraceFeeder trace = new TraceHandler.TraceFeeder(ProcessorService.class);
	
	/**
	 * Gets processors report for a customer.
	 * 
	 * @param customerId is the customer of processor.
	 * @return Processor bean[] of the customer
	 * @throws ServiceException 
	 * 
	 */
	public ProcessorBean[] getProcessorsInInfrastructure(long customerId) throws ServiceException {
		trace.entry("getProcessorsInInfrastructure");
			GetProcessorsAction act = new GetProcessorsAction();
			act.setCustomerId(customerId);
			try {
				act.execute();
			} catch (SlmException slme) {
				trace.error(slme);
				// The caller gets the same error code and text parameters; validation failures
				// arrive as ValidationException.
				throw ServiceUtility.convertSlmException(slme);
			}
			trace.exit("getProcessorsInInfrastructure");
			// The zero-length array only fixes the element type; toArray allocates one of the
			// list's size, so no processors yields an empty array.
			return act.getProcessors().toArray(new ProcessorBean[0]);
	}
	
	/**
	 * Gets processors report in filter.
	 * 
	 * @param customerId is the customer of processor.
	 * @param filters contains filtering parameters.
	 * @return Processor bean[] contained customer and filter
	 * @throws ServiceException 
	 * 
	 */
	public ProcessorBean[] getProcessorsInInfrastructure(long customerId,final ProcessorsFilters filters) throws ServiceException {
		trace.entry("getProcessorsInInfrastructure");
		
			GetProcessorsAction act = new GetProcessorsAction();
			// Filters go to the action as given; this overload differs from the one above only by
			// setting them.
			act.setFilters(filters);
			act.setCustomerId(customerId);
			try {
				act.execute();
			} catch (SlmException slme) {
				trace.error(slme);
				throw ServiceUtility.convertSlmException(slme);
			}
			trace.exit("getProcessorsInInfrastructure");
			return act.getProcessors().toArray(new ProcessorBean[0]);
	}

	/**
	 * Counts the processors in the Processors filter.
	 * 
	 * @param customerId is the customer of processor.
	 * @param filters contains filtering parameters.
	 * @return number of processors contained in filter 
	 * @throws ServiceException 
	 * 
	 */
	public int getProcessorsInInfrastructure_count(long customerId,final ProcessorsFilters filters) throws ServiceException {
		// Entry and exit must carry the same name so the trace pairs them; this name differs from
		// the method name.
		trace.entry("getProcessorsInInfrastructureCount");
		
			GetProcessorsCountAction act = new GetProcessorsCountAction();
			act.setFilters(filters);
			act.setCustomerId(customerId);
			try {
				act.execute();
			} catch (SlmException slme) {
				trace.error(slme);
				throw ServiceUtility.convertSlmException(slme);
			}
			trace.exit("getProcessorsInInfrastructureCount");
			return act.getRowCount();
	}
}
