package com.ibm.license.mgmt.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Lets Properties.load, which reads ISO-8859-1, read a text file written in the platform's
 * encoding (the one the resolver's FileReader and FileWriter use for the files it rewrites):
 * every character beyond ASCII is handed on as a \\uXXXX escape.
 */
public class EncodedInputStream extends InputStream {
	private final Reader reader;
	private final byte[] pending = new byte[6];
	private int pendingPos = 0;
	private int pendingLen = 0;

	public EncodedInputStream(InputStream in) {
		reader = new InputStreamReader(in);
	}

	public int read() throws IOException {
		if (pendingPos < pendingLen)
			return pending[pendingPos++];
		int c = reader.read();
		if (c < 0x80)
			return c;
		String hex = Integer.toHexString(0x10000 | c).substring(1);
		pending[0] = '\\';
		pending[1] = 'u';
		for (int i = 0; i < 4; i++)
			pending[i + 2] = (byte) hex.charAt(i);
		pendingPos = 1;
		pendingLen = 6;
		return pending[0];
	}

	public void close() throws IOException {
		reader.close();
	}
}
