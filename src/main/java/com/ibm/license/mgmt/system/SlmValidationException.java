package com.ibm.license.mgmt.system;

/**
 * An SlmException raised because input data failed a check (an unknown id, a bad value).
 */
public class SlmValidationException extends SlmException {
	public SlmValidationException(String errorCode) {
		super(errorCode);
	}

	public SlmValidationException(String errorCode, Object[] textParameters) {
		super(errorCode, textParameters);
	}
}
