package com.ibm.it.rome.common.resolver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;

/**
 * This class is responsible to traverse a text file and scan it for Tags usage.
 * It receives as input both the input file and the hashtable with as Key the tag name 
 * and the associated value (the substitution for the tag).
 * It parses one line at a time writing the result to a new temp file. At the end of the process
 * the temp file is copied over the original one and deleted.
 * @See DirScanner for details.
 */
public class Resolver extends Thread {
	protected BufferedReader input;
	protected BufferedWriter output;
	protected Hashtable tags;
	protected File theFile;
	protected File tempFile;
	protected boolean resolved = false;
	
	public Resolver(File theFile, Hashtable tags) throws FileNotFoundException, IOException {
		this.theFile = theFile;
		this.tags = tags;
		// The temp file and both streams are opened in the constructor, so a file that cannot be
		// opened fails here and DirScanner reports it.
		this.tempFile = File.createTempFile("TLM", "out");
		input = new BufferedReader(new FileReader(theFile));
		output = new BufferedWriter(new FileWriter(tempFile));
	}
	
	public void run() {
		String line = null;
		try {
			// readLine strips line terminators and newLine writes the platform separator, so line
			// endings may change and a last line without a terminator gains one.
			while ((line=input.readLine()) != null) {
				output.write(filterTags(line, 0));
				output.newLine();
			}
			input.close();
			output.flush();
			output.close();
			// Now make a copy of the file over the original
			copyFile(tempFile, theFile);
			boolean deleted = tempFile.delete();
			if (!deleted) {
				throw new IOException("Cannot delete file " + tempFile.getName());
			}
		} catch (Exception ex) {
			System.err.println("Got Exception: " + ex.getMessage());
			// On any failure the temp file is removed; the original is left as it was unless the
			// copy had already started.
			tempFile.delete();
		} finally {
			try {
				input.close();
				output.close();
			} catch (IOException e) {
				System.err.println("Got Exception: " + e.getMessage());
			}
		}
		// This is set after a failure too, so it only says processing ended.
		resolved = true;
	}
	
	public static void copyFile(File src, File dst) 
		throws FileNotFoundException, IOException {
		FileInputStream fis = new FileInputStream(src);
		FileOutputStream fos = new FileOutputStream(dst);
		byte buffer[] = new byte[1024];
		int len = 0, ptr = 0;
		// ptr stays 0 because each read fills the buffer from its start.
		while ((len = fis.read(buffer)) != -1) {
			fos.write(buffer, ptr, len);
		}
		fos.flush();
		fis.close();
		fos.close();
	}
	
	/**
	 * Replaces every <name> whose name is a key in tags, from left to right. Scanning resumes
	 * after the inserted value, so a value containing <...> is not expanded again. For example,
	 * with A=x, "a<A>b<B>" becomes "axb<B>".
	 */
	public String filterTags(String line, int from) {
		int pos1, pos2;
		String tag;
		StringBuffer newLine = null;
		if (from >= line.length()) {
			return line;
		}
		pos1 = line.indexOf('<', from);
		if (pos1 == -1) {
			return line;
		}
		// A '<' with no later '>' ends the scan, and the rest of the line is kept unchanged.
		pos2 = line.indexOf('>', pos1);
		if (pos2 == -1) {
			return line;
		}
		tag = line.substring(pos1+1, pos2);
		String val = (String)tags.get(tag);
		if (val == null) {
			// This is an unknown tag (i.e. not Resolvable).
			// We look over it and for the rest of the string
			return filterTags(line, pos2+1);
		} else {
			// This is a resolvable tag
			// Put together the line
			newLine = new StringBuffer();
			newLine.append(line.substring(0, pos1));
			newLine.append(val);
			newLine.append(line.substring(pos2+1));
			return filterTags(newLine.toString(), pos1+val.length());
		}
	}
	

	/**
	 * @return true once the file has been processed
	 */
	public boolean isResolved() {
		return resolved;
	}

}
