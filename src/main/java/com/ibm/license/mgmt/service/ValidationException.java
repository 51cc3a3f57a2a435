package com.ibm.license.mgmt.service;

/**
 * A service call failed because its input did not pass a check (an unknown id, a bad value).
 */
public class ValidationException extends ServiceException {
	public ValidationException(String messageCode, Object[] messageParameters) {
		super(messageCode, messageParameters);
	}
}
