// Stand-in for the installer framework's boot class CoreFileUtils: static path and file helpers on java.io.
package com.installshield.boot;

import java.io.File;
import java.io.IOException;

public class CoreFileUtils {
	/** uses the platform separator throughout and drops a trailing one (except for the root). */
	public static String normalizeFileName(String name) {
		String s = name.replace('/', File.separatorChar).replace('\\', File.separatorChar);
		while (s.length() > 1 && s.charAt(s.length() - 1) == File.separatorChar) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	public static String getParent(String name) {
		return new File(name).getParent();
	}

	public static String createFileName(String dir, String name) {
		return new File(dir, name).getPath();
	}

	public static String appendSeparator(String name) {
		return name.endsWith(File.separator) ? name : name + File.separator;
	}

	public static String canonizePath(String name) {
		try {
			return new File(name).getCanonicalPath();
		} catch (IOException e) {
			return new File(name).getAbsolutePath();
		}
	}

	public static String createTempDir() throws IOException {
		File dir = File.createTempFile("ismp", "");
		if (!dir.delete() || !dir.mkdir()) {
			throw new IOException("could not create temporary directory: " + dir);
		}
		dir.deleteOnExit();
		return dir.getAbsolutePath();
	}

	public static void createDirs(File dir) throws IOException {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("could not create directory: " + dir);
		}
	}
}
