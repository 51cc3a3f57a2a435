package com.ibm.it.rome.common.resolver;

import java.io.File;
import java.io.FileFilter;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * This class is responsible to traverse a directory and scan each file for Tags usage.
 * It receives the directory as input parameter and check for subdirectories or plain files.
 * For each subDir found it creates a new DirScanner to traverse it, for plain files it calls
 * a Resolver to fix the tag usage.
 * Note: the user can choose a different extension of interest.
 * Note2: if the "fine-grained" property is enabled the last class creates a new thread to resolve
 * a single file (Resolver extends Thread). 
 */
public class DirScanner extends Thread implements FileFilter {
	protected File dir = null;
	protected Hashtable tags = null;
	protected HashSet include = null;
	protected boolean multi = false;
	/**
	 * A single space stands for files without an extension; it is what include.noext adds to the
	 * set.
	 */
	public static final String NO_EXTENSION = " ";
	
	public DirScanner(File dir, Hashtable tags, HashSet include, boolean multi) {
		this.tags = tags; this.multi = multi; this.dir = dir; this.include = include;
	}
	
	/**
	 * The extension is the text after the last dot of the name, so "a.tar.gz" gives "gz" and "x."
	 * gives an empty string. A name with no dot is checked against NO_EXTENSION.
	 */
	protected boolean isSuffixAllowed(String fName) {
		File theFile = new File(fName);
		int where = theFile.getName().lastIndexOf('.');
		if (where == -1) {
			return include.contains(NO_EXTENSION);
		} else {
			String ext = theFile.getName().substring(where+1);
			return include.contains(ext);
		}
	}
	
	public boolean accept(File pathname) {
		// Directories always pass, so run() can descend into them whatever the include set holds.
		return pathname.isDirectory() || isSuffixAllowed(pathname.getPath());
	}
	
	public void run() {
		DirScanner ds = null;
		Resolver r = null;
		File list[] = dir.listFiles(this);
		// listFiles returns null when dir cannot be listed; that directory is skipped.
		if (list == null)
			return;
		for (int i = 0; i < list.length; i++) {
			if (list[i].isDirectory()) {
				// Need to scan the file system from this element
				ds = new DirScanner(list[i], tags, include, multi);
				// Subdirectories are scanned with run() in this thread and not with start(), so
				// only files are ever given their own thread.
				ds.run();
			} else {
				// Need to fix the single file by calling a Resolver
				try {
					r = new Resolver(list[i], tags);
					// With multi set, each file gets its own thread, and this method returns
					// without waiting for them.
					if (multi)
						r.start();
					else
						r.run();
				} catch (Exception ex) {
					System.err.println("Unable to access file " + list[i].getName());	
				}
			}
		}
	}
}
