// Stand-in for the installer framework's boot class ISMPClassLoader: a parent-first URLClassLoader that can grow.
package com.installshield.boot;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

public class ISMPClassLoader extends URLClassLoader {
	public ISMPClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	/** URL of an existing jar or class folder. */
	public static URL createLibraryURL(String path) throws IOException {
		if (path == null || !new File(path).exists()) {
			throw new FileNotFoundException("library not found: " + path);
		}
		return new File(path).toURI().toURL();
	}

	public void appendLibs(String[] paths) throws IOException {
		for (int i = 0; i < paths.length; i++) {
			addURL(createLibraryURL(paths[i]));
		}
	}
}
