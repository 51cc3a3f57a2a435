/*
 * Immutable name and value pair of one configuration entry; both are strings, so any conversion is
 * left to callers.
 */
package com.ibm.license.mgmt.service.beans;

/**
 * A server configuration value.
 */
public class ServerParameterBean {
	private String keyName;
	private String keyValue;

	public ServerParameterBean(String keyName, String keyValue) {
		this.keyName = keyName;
		this.keyValue = keyValue;
	}

	public String getKeyName() {
		return keyName;
	}

	public String getKeyValue() {
		return keyValue;
	}
}
