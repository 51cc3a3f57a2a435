// Stand-in for the installer framework's boot class BootInf: run.inf read as a java.util.Properties file.
package com.installshield.boot;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Keys: startClass, engineVersion, rootUUID, rootVersion, rootDataLocation, installResourcePath,
 * engineLocation, spanned (true/false), and numbered from 0: libraryJar.N, extensionJar.N,
 * additionalClassPath.N, installData.N.uuid with installData.N.version.
 */
public class BootInf {
	private Properties props = new Properties();

	public BootInf(URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			props.load(in);
		} finally {
			in.close();
		}
	}

	public String getStartClass() {
		return props.getProperty("startClass");
	}

	public String getEngineVersion() {
		return props.getProperty("engineVersion");
	}

	public String getRootUUID() {
		return props.getProperty("rootUUID");
	}

	public String getRootVersion() {
		return props.getProperty("rootVersion");
	}

	public String getRootDataLocation() {
		return props.getProperty("rootDataLocation");
	}

	public String getInstallResourcePath() {
		return props.getProperty("installResourcePath");
	}

	public String getEngineLocation() {
		return props.getProperty("engineLocation");
	}

	public boolean isSpanned() {
		return "true".equalsIgnoreCase(props.getProperty("spanned", "").trim());
	}

	public int getLibraryJarCount() {
		return count("libraryJar.");
	}

	public String getRelativeLibraryJar(int i) {
		return props.getProperty("libraryJar." + i);
	}

	public int getExtensionJarCount() {
		return count("extensionJar.");
	}

	public String getRelativeExtensionJar(int i) {
		return props.getProperty("extensionJar." + i);
	}

	public int getAdditionalClassPathCount() {
		return count("additionalClassPath.");
	}

	public String getAdditionalClassPath(int i) {
		return props.getProperty("additionalClassPath." + i);
	}

	public int getInstallDataCount() {
		int n = 0;
		while (props.containsKey("installData." + n + ".uuid") || props.containsKey("installData." + n + ".version")) {
			n++;
		}
		return n;
	}

	public String getInstallDataUUID(int i) {
		return props.getProperty("installData." + i + ".uuid");
	}

	public String getInstallDataVersion(int i) {
		return props.getProperty("installData." + i + ".version");
	}

	private int count(String prefix) {
		int n = 0;
		while (props.containsKey(prefix + n)) {
			n++;
		}
		return n;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (Iterator it = new TreeMap(props).entrySet().iterator(); it.hasNext();) {
			buf.append(it.next()).append(it.hasNext() ? "\n" : "");
		}
		return buf.toString();
	}
}
