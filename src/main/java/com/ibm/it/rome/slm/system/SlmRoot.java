package com.ibm.it.rome.slm.system;

import java.io.File;

/**
 * Where the server is installed: the system property slm.install.path, else the working
 * directory.
 */
public class SlmRoot {
	private static final SlmRoot instance = new SlmRoot();

	private SlmRoot() {}

	public static SlmRoot getInstance() {
		return instance;
	}

	public String getInstallPath() {
		return new File(System.getProperty("slm.install.path", System.getProperty("user.dir"))).getAbsolutePath();
	}
}
