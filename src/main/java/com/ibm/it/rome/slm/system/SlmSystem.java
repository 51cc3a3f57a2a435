package com.ibm.it.rome.slm.system;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The server configuration: a properties file named by the system property slm.system.config,
 * or, when that is unset, the SlmSystem.properties shipped beside this class.
 */
public class SlmSystem {
	public static final String CONFIG_PROPERTY = "slm.system.config";

	private static SlmSystem instance;

	private final Properties properties = new Properties();

	private SlmSystem() throws IOException {
		String file = System.getProperty(CONFIG_PROPERTY);
		InputStream in = file != null ? new FileInputStream(file)
				: SlmSystem.class.getResourceAsStream("SlmSystem.properties");
		try {
			properties.load(in);
		} finally {
			in.close();
		}
	}

	public static synchronized SlmSystem getInstance() {
		if (instance == null) {
			try {
				instance = new SlmSystem();
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read the server configuration: " + e.getMessage());
			}
		}
		return instance;
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
