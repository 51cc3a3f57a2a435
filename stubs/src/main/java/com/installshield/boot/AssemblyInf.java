// Stand-in for the installer framework's boot class AssemblyInf: header (uuid, version) of an install data file.
package com.installshield.boot;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/** The data file (a jar, or a directory) holds "assembly.inf", a properties file with keys uuid and version. */
public class AssemblyInf {
	private String uuid;
	private String version;

	public static AssemblyInf createAssemblyInf(String dataFile) throws IOException {
		Properties props = new Properties();
		InputStream in = new URL("archive", "", -1,
			CoreURLUtils.encodeArchiveURLPath(dataFile + "+/assembly.inf")).openStream();
		try {
			props.load(in);
		} finally {
			in.close();
		}
		AssemblyInf inf = new AssemblyInf();
		inf.uuid = props.getProperty("uuid");
		inf.version = props.getProperty("version");
		if (inf.uuid == null || inf.version == null) {
			throw new IOException("no uuid or version in assembly.inf of " + dataFile);
		}
		return inf;
	}

	public String getAssemblyUUID() {
		return uuid;
	}

	public String getAssemblyVersion() {
		return version;
	}
}
