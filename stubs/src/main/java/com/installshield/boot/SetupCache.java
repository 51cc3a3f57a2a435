// Stand-in for the installer framework's boot class SetupCache: the engine and install data locations of a run.
package com.installshield.boot;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Engine location: the engine jar is the engine folder itself (a class folder, see EngineUtils), libraries
 * in lib/, extensions in ext/, custom classes in classes/. Install data location: each install data in
 * <uuid>_<version>/assembly.dat; it is also the default search path, where any <folder>/assembly.dat counts.
 */
public class SetupCache {
	private static SetupCache cache;

	private String engineLocation;
	private String installDataLocation;
	private List searchPaths = new ArrayList();
	private Map mediaInfos = new HashMap();
	private Map dataHomes = new HashMap();

	public static void createSetupCache(String engineLocation, String installDataLocation, String engineVersion,
			String mediaHome, String archive, String externalHome) {
		SetupCache c = new SetupCache();
		c.engineLocation = engineLocation;
		c.installDataLocation = installDataLocation;
		cache = c;
	}

	public static SetupCache getSetupCache() {
		return cache;
	}

	/** the assembly.dat files in the folders directly under dir. */
	public static String[] availableInstallDataFiles(String dir) {
		List found = new ArrayList();
		File[] subs = new File(dir).listFiles();
		for (int i = 0; subs != null && i < subs.length; i++) {
			File data = new File(subs[i], "assembly.dat");
			if (data.isFile()) {
				found.add(data.getPath());
			}
		}
		return (String[]) found.toArray(new String[found.size()]);
	}

	public void addInstallDataSearchPath(String path) {
		searchPaths.add(path);
	}

	public void addAssemblyMediaInfo(String uuid, String version, AssemblyMediaInfo info) {
		if (info != null) {
			mediaInfos.put(key(uuid, version), info);
		}
	}

	private AssemblyMediaInfo getAssemblyMediaInfo(String uuid, String version) {
		return (AssemblyMediaInfo) mediaInfos.get(key(uuid, version));
	}

	public String getEngineJar() {
		return engineLocation;
	}

	public String getLibraryJar(String rel) {
		return CoreFileUtils.createFileName(CoreFileUtils.createFileName(engineLocation, "lib"), rel);
	}

	public String getEngineExtensionJar(String rel) {
		return CoreFileUtils.createFileName(CoreFileUtils.createFileName(engineLocation, "ext"), rel);
	}

	public String getClassHomePath() {
		return CoreFileUtils.createFileName(engineLocation, "classes");
	}

	public String getDefaultInstallDataSearchPath() {
		return installDataLocation;
	}

	public boolean isInstallDataAvailable(String uuid, String version) {
		return dataHomes.containsKey(key(uuid, version)) || mediaInfos.containsKey(key(uuid, version));
	}

	public void addInstallDataHome(String uuid, String version, String home) {
		dataHomes.put(key(uuid, version), home);
	}

	public String getInstallDataHome(String uuid, String version) {
		String home = (String) dataHomes.get(key(uuid, version));
		return home != null ? home : CoreFileUtils.createFileName(installDataLocation, uuid + "_" + version);
	}

	/** a home given through addInstallDataHome (file or folder) as is, else the data file found or unpacked. */
	public String getInstallDataFileName(String uuid, String version) {
		String home = (String) dataHomes.get(key(uuid, version));
		if (home != null) {
			return home;
		}
		AssemblyMediaInfo info = getAssemblyMediaInfo(uuid, version);
		if (info != null) {
			return info.getDataFile();
		}
		return CoreFileUtils.createFileName(getInstallDataHome(uuid, version), "assembly.dat");
	}

	private static String key(String uuid, String version) {
		return uuid + "[" + version + "]";
	}
}
