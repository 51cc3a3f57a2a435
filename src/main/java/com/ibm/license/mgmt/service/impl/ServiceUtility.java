package com.ibm.license.mgmt.service.impl;

import com.ibm.license.mgmt.copyright.Copyright;
import com.ibm.license.mgmt.scheduler.WorkScheduler;
import com.ibm.license.mgmt.service.ServiceException;
import com.ibm.license.mgmt.service.ValidationException;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.license.mgmt.system.SlmValidationException;

/**
 * Utility class of service layer.
 */
public class ServiceUtility {
	final static String COPYRIGHT = Copyright.COPYRIGHT_2007;

	/**
	 * gets SLM exception and return corresponding Service exception
	 * @param se
	 * @return service exception
	 */
	public static ServiceException convertSlmException(SlmException se) {
		ServiceException result = null;
		// Checked first so validation failures stay catchable as ValidationException; error code
		// and text parameters are copied unchanged.
		if (se instanceof SlmValidationException)
			result = new ValidationException(se.getErrorCode(), se.getTextParameters());
		else 
			result = new ServiceException(se.getErrorCode(), se.getTextParameters());
		return result;
	}
	
	/**
	 * Gets the status code for work status conversion
	 * @param status the work status
	 * @return an integer defining the status
	 * @throws SlmException 
	 */
	static int getWorkStatusMapping(WorkScheduler.WorkStatus status) throws SlmException {
		// Mapping: UNKNOWN_STATUS -1, IN_PROGRESS 0, SUCCESSFUL 1, FAILED 2, CANCELED 3; any other
		// constant keeps -1. A null status throws NullPointerException at the switch.
		int result = -1;
		switch (status) {
		case UNKNOWN_STATUS:
			result = -1;
			break;
		case IN_PROGRESS:
			result = 0;
			break;
		case SUCCESSFUL:
			result = 1;
			break;
		case FAILED:
			result = 2;
			break;
		case CANCELED:
			result = 3;
			break;
		}

		return result;
	}

}
