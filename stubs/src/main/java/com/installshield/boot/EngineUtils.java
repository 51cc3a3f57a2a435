// Stand-in for the installer framework's boot class EngineUtils: Java version check and engine install from source media.
package com.installshield.boot;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The engine jar path of the stand-in SetupCache is the engine folder itself (a class folder):
 * installing the engine unpacks the archive's engine jar into it and records the version in
 * "engine.version"; an engine of the same version is kept unless the install is forced.
 */
public class EngineUtils {
	public static float getJavaVersion() {
		try {
			return Float.parseFloat(System.getProperty("java.specification.version"));
		} catch (RuntimeException e) {
			return 0f;
		}
	}

	public static void installEngine(String archive, String engineVersion, String relEngineJar,
			boolean force, String target) throws Exception {
		File versionFile = new File(target, "engine.version");
		if (!force && engineVersion.equals(readVersion(versionFile))) {
			return;
		}
		File jar = File.createTempFile("engine", ".jar");
		try {
			BootResourceCache.extractResourceFromArchive(archive, relEngineJar, jar.getPath());
			ZipInputStream in = new ZipInputStream(new FileInputStream(jar));
			try {
				for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
					File out = new File(target, e.getName());
					if (e.isDirectory()) {
						CoreFileUtils.createDirs(out);
					} else {
						CoreFileUtils.createDirs(out.getParentFile());
						copy(in, new FileOutputStream(out));
					}
				}
			} finally {
				in.close();
			}
		} finally {
			jar.delete();
		}
		OutputStream out = new FileOutputStream(versionFile);
		out.write(engineVersion.getBytes("UTF-8"));
		out.close();
	}

	public static void installEngineLibrary(String archive, String relLibJar, String target) throws IOException {
		BootResourceCache.extractResourceFromArchive(archive, relLibJar, target);
	}

	public static void installEngineExtension(String engineVersion, String archive, String relExtJar,
			String target) throws IOException {
		BootResourceCache.extractResourceFromArchive(archive, relExtJar, target);
	}

	private static String readVersion(File file) throws IOException {
		if (!file.isFile()) {
			return null;
		}
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		byte[] buf = new byte[(int) file.length()];
		try {
			in.readFully(buf);
		} finally {
			in.close();
		}
		return new String(buf, "UTF-8").trim();
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			CoreFileUtils.copy(in, out);
		} finally {
			out.close();
		}
	}
}
