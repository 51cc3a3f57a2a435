// Stand-in for the installer framework's boot URL handler of protocol "archive" (archive:<path>+/<entry>).
package com.installshield.boot.archive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.installshield.boot.CoreURLUtils;

/**
 * Reads <entry> from the jar file or the directory <path>. Found through the system property
 * java.protocol.handler.pkgs holding "com.installshield.boot" (BootMain.main sets it).
 */
public class Handler extends URLStreamHandler {
	protected URLConnection openConnection(URL url) throws IOException {
		return new URLConnection(url) {
			private InputStream in;

			public void connect() throws IOException {
				if (in == null) {
					in = open(CoreURLUtils.decodeArchiveURLPath(getURL().getFile()));
					connected = true;
				}
			}

			public InputStream getInputStream() throws IOException {
				connect();
				return in;
			}
		};
	}

	private static InputStream open(String path) throws IOException {
		int sep = path.lastIndexOf("+/");
		if (sep < 0) {
			throw new FileNotFoundException("no \"+/\" in archive path: " + path);
		}
		File archive = new File(path.substring(0, sep));
		String entry = path.substring(sep + 2);
		if (archive.isDirectory()) {
			return new FileInputStream(new File(archive, entry));
		}
		if (!archive.isFile()) {
			throw new FileNotFoundException(archive.getPath());
		}
		final ZipFile zip = new ZipFile(archive);
		ZipEntry ze = zip.getEntry(entry.replace(File.separatorChar, '/'));
		if (ze == null || ze.isDirectory()) {
			zip.close();
			throw new FileNotFoundException(entry + " in " + archive);
		}
		return new FilterInputStream(zip.getInputStream(ze)) {
			public void close() throws IOException {
				super.close();
				zip.close();
			}
		};
	}
}
