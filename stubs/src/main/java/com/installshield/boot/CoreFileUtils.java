// Stand-in for the installer framework's boot class CoreFileUtils: static path and file helpers on java.io.
package com.installshield.boot;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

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

	/** name ending in sep (appended when missing). */
	public static String appendSeparator(String name, String sep) {
		return name.endsWith(sep) ? name : name + sep;
	}

	/** True when both name the same file, separators and a trailing one aside. */
	public static boolean comparePaths(String a, String b) {
		return new File(normalizeFileName(a)).getAbsoluteFile().equals(new File(normalizeFileName(b)).getAbsoluteFile());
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

	/** Temporary files named by createTempFileName: deleted when the JVM ends unless cleared. */
	private static Vector tempFiles;

	public static String getTempDir() {
		return System.getProperty("java.io.tmpdir");
	}

	public static synchronized String createTempFileName() {
		if (tempFiles == null) {
			tempFiles = new Vector();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					for (int i = 0; i < tempFiles.size(); i++) {
						new File(createFileName(getTempDir(), (String) tempFiles.elementAt(i))).delete();
					}
				}
			});
		}
		String name = "ismp" + Long.toString(System.currentTimeMillis(), 36) + Integer.toString(tempFiles.size(), 36) + ".tmp";
		tempFiles.addElement(name);
		return name;
	}

	/** The temporary file is kept when the JVM ends. */
	public static synchronized void clearTempFile(String name) {
		if (tempFiles != null) {
			tempFiles.removeElement(new File(name).getName());
		}
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n = in.read(buf); n >= 0; n = in.read(buf)) {
			out.write(buf, 0, n);
		}
	}
}
