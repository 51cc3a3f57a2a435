package com.ibm.license.mgmt.service;

import java.util.Arrays;

/**
 * Failure of a service call: the message code and parameters of the failure.
 */
public class ServiceException extends Exception {
	private final String messageCode;
	private final Object[] messageParameters;

	public ServiceException(String messageCode, Object[] messageParameters) {
		super(messageParameters == null ? messageCode : messageCode + " " + Arrays.asList(messageParameters));
		this.messageCode = messageCode;
		this.messageParameters = messageParameters;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public Object[] getMessageParameters() {
		return messageParameters;
	}
}
