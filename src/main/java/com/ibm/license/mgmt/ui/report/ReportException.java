package com.ibm.license.mgmt.ui.report;

import java.util.Arrays;

/**
 * Failure of a report operation, identified by a message code and its parameters.
 */
public class ReportException extends Exception {
	private final String errorCode;
	private final Object[] textParameters;

	public ReportException(String errorCode, Object[] textParameters) {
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
