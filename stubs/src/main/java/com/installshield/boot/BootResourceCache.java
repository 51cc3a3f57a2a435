// Stand-in for the installer framework's boot class BootResourceCache: resource paths inside the installer archive.
package com.installshield.boot;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Layout under run.inf's installResourcePath <res> in the archive (jar or directory):
 * <res>/engine.jar, <res>/lib/<rel>, <res>/ext/<rel>, and per install data <res>/<uuid>/<version>/
 * holding assembly.dat (optional resource.map, media.map).
 */
public class BootResourceCache {
	private String relResPath;

	public BootResourceCache(String relResPath) {
		this.relResPath = relResPath.trim();
	}

	public String getRelEngineJarPath() {
		return relResPath + "/engine.jar";
	}

	public String getRelLibraryJarPath(String rel) {
		return relResPath + "/lib/" + rel;
	}

	public String getRelEngineExtensionJarPath(String rel) {
		return relResPath + "/ext/" + rel;
	}

	public String getRelInstallDataPath(String uuid, String version) {
		return relResPath + "/" + uuid + "/" + version;
	}

	public static void extractResourceFromArchive(String archive, String relPath, String target) throws IOException {
		InputStream in = open(archive, relPath);
		File file = new File(target);
		if (file.getParentFile() != null) {
			CoreFileUtils.createDirs(file.getParentFile());
		}
		EngineUtils.copy(in, new FileOutputStream(file));
		in.close();
	}

	public static boolean resourceExistsInArchive(String archive, String relPath) throws IOException {
		try {
			open(archive, relPath).close();
			return true;
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	private static InputStream open(String archive, String relPath) throws IOException {
		return new URL("archive", "", -1, CoreURLUtils.encodeArchiveURLPath(archive + "+/" + relPath)).openStream();
	}
}
