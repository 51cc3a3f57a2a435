/*
 * Mutable holder filled through setters; unlike the constructor-built beans, every field starts as
 * null and stays null until its setter is called.
 */
package com.ibm.license.mgmt.service.beans;

/**
 * The server's install path, database name, server version and build.
 */
public class ServerInfoStatusBean {
	private String installPath;
	private String dbName;
	/**
	 * Both versions are kept as plain text; this class never parses or compares them.
	 */
	private String serverVer;
	private String buildVer;

	public String getInstallPath() {
		return installPath;
	}

	public void setInstallPath(String installPath) {
		this.installPath = installPath;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getServerVer() {
		return serverVer;
	}

	public void setServerVer(String serverVer) {
		this.serverVer = serverVer;
	}

	public String getBuildVer() {
		return buildVer;
	}

	public void setBuildVer(String buildVer) {
		this.buildVer = buildVer;
	}
}
