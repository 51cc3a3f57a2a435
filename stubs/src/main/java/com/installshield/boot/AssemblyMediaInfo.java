// Stand-in for the installer framework's boot class AssemblyMediaInfo: where an assembly's media and data file live.
package com.installshield.boot;

public class AssemblyMediaInfo {
	private String mediaLocation;
	private String relDataHome;
	private String dataFile;

	public AssemblyMediaInfo(String mediaLocation, String relDataHome, String dataFile) {
		this.mediaLocation = mediaLocation;
		this.relDataHome = relDataHome;
		this.dataFile = dataFile;
	}

	public String getMediaLocation() {
		return mediaLocation;
	}

	public String getRelDataHome() {
		return relDataHome;
	}

	public String getDataFile() {
		return dataFile;
	}
}
