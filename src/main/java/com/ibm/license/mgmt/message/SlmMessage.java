package com.ibm.license.mgmt.message;

import java.util.Arrays;

/**
 * A coded message: its code (such as CODIF6011E) and the values that fill it.
 */
public class SlmMessage {
	private final String code;
	private final Object[] parameters;

	public SlmMessage(String code, Object[] parameters) {
		this.code = code;
		this.parameters = parameters;
	}

	public String getCode() {
		return code;
	}

	public Object[] getParameters() {
		return parameters;
	}

	public String toString() {
		return parameters == null ? code : code + " " + Arrays.asList(parameters);
	}
}
