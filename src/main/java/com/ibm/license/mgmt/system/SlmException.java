package com.ibm.license.mgmt.system;

import java.util.Arrays;

/**
 * Checked failure of an action or task, identified by a message code and its parameters.
 */
public class SlmException extends Exception {
	private final String errorCode;
	private final Object[] textParameters;

	public SlmException(String errorCode) {
		this(errorCode, null);
	}

	public SlmException(String errorCode, Object[] textParameters) {
		super(textParameters == null ? errorCode : errorCode + " " + Arrays.asList(textParameters));
		this.errorCode = errorCode;
		this.textParameters = textParameters;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public Object[] getTextParameters() {
		return textParameters;
	}
}
