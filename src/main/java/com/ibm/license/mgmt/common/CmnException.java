package com.ibm.license.mgmt.common;

import java.util.Arrays;

/**
 * Checked failure of the common layer, identified by a message code and its parameters.
 */
public class CmnException extends Exception {
	private final String errorCode;
	private final Object[] textParameters;

	public CmnException(String errorCode) {
		this(errorCode, null);
	}

	public CmnException(String errorCode, Object[] textParameters) {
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
