package com.ibm.it.rome.common.resolver;

import com.ibm.license.mgmt.util.EncodedInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * This is the main class of the TagResolver module: Tags in this context are strings
 * surrounded by '<' and '>' like an XML Tag. They are place holders for configurable
 * values used througout the life of the Application.
 * The TagResolver class will resolve each Tag with the associated user-defined value.
 * Users must supply a Properties file to drive the whole process.
 * Here an example:
 *  dir.XMLFILES=d:\\project\\xmls
 *  dir.JAVAPROXIES=d:\\project\\src
 *  dir.JAVAJAR=d:\\project\\jars
 *  tag.APPPATH=/linux/apps/serial
 *  tag.MAIN=com.ibm.it.rome.order.XMLManager
 * In the exampe above we notice the following containers:
 *  dir.xxx	: contains an absolute path of a directory to parse
 *  include.xxx : the file's extension to be included in the file scanning process
 *  include.noext : files without extension are included in the file scanning process
 *  tag.xxx	: is a Tag found in a file and must be substituted with the value supplied.
 * For example: "tag.MAIN" will be replaced with "com.ibm.it.rome.order.XMLManager" 
 * and so on.
 */
public class TagResolver {
	protected Hashtable tags = new Hashtable();
	protected HashSet dirs = new HashSet();
	protected HashSet include = new HashSet();
	/**
	 * Static, so every TagResolver in the same JVM loads into the same Properties and also sees
	 * the keys of earlier configuration files.
	 */
	protected static Properties bundle = new Properties();
	protected boolean multi = false;
	
	public static void usage() {
		System.out.println("java [-Dfine.grained=true|false] TagResolver <config.properties file>");
		System.out.println("where:");
		System.out.println("fine.grained=true enables the multi-threading at files level [default=false only at directory level]");
		System.out.println("config.properties is the complete path to the master tag file");
		System.exit(0);
	}

	/**
	 * The main program
	 */
	public static void main(String args[]) throws Exception {
		if (args.length == 0)
			usage();
		// Only the first argument is used; usage() exits the JVM when there is none.
		TagResolver resolver = new TagResolver(args[0]);
		resolver.start();
	}
	
	/**
	 * The loader of the configuration properties: this is a key=value property file.
	 * The loader parses it and divides it in TAGs:{key,value} and DIRs:{value}. The latters are 
	 * absoulte directories that must been scanned for TAGs usage and resolved when found.
	 * Its possible to introduce include.only extensions to let the process to do a quicker
	 * job.
	 */
	public TagResolver(String configFile) throws IOException, FileNotFoundException {
		String key, val;
		Enumeration e = null;
		
		// Only the text "true", in any case, enables one thread per file.
		multi = Boolean.valueOf(System.getProperty("fine.grained","false")).booleanValue(); 
		
		FileInputStream in = new FileInputStream(configFile);
		try {
			bundle.load(new EncodedInputStream(in));
		} finally {
			in.close();
		}
		// Now let's get the directory containers
		for (e = bundle.keys(); e.hasMoreElements(); ) {
			key = (String)e.nextElement();
			// Properties enumerate in hash order, so it is the order of the tests below, not the
			// order in the file, that decides how a key is classified.
			val = (String)bundle.get(key);
			if (key.startsWith("dir.")) {
				// It's a directory
				dirs.add(val);
				continue;
			}
			// This is tested before the general include. prefix, which would otherwise add the
			// key's value as an extension. Any key starting with include.noext counts, whatever
			// its value.
			if (key.startsWith("include.noext")) {
				// It's a file type to scan
				include.add(DirScanner.NO_EXTENSION);
				continue;
			}
			if (key.startsWith("include.")) {
				// It's a file type to scan
				include.add(val);
				continue;
			}
			// It's a not directory, let's consider as it would be a Tag definition.
			tags.put(key, val);
		}
	}	
		
	/**
	 * The method that start the scanning engine. DirScanner is the engine.
	 * @See DirScanner
	 */
	public void start() {
		File absDir = null;
		DirScanner ds = null;
		String dirName;
		for (Iterator i = dirs.iterator(); i.hasNext(); ) {
			dirName = (String)i.next();
			absDir = new File(dirName);
			ds = new DirScanner(absDir, tags, include, multi);
			// The configured directories are scanned one after another in this thread. With
			// fine.grained set, main may return while per-file threads are still running.
			ds.run();
		}	
	}
}
