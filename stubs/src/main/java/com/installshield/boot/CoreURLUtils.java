// Stand-in for the installer framework's boot class CoreURLUtils: escaping of archive: URL paths.
package com.installshield.boot;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * An archive: URL path is "<archive>+/<entry>": <archive> is a jar file or a directory. Characters that
 * a URL would take apart ('%', '#', '?', controls, spaces, non-ASCII) are written as %XX of their UTF-8 bytes.
 */
public class CoreURLUtils {
	public static String encodeArchiveURLPath(String path) {
		try {
			byte[] bytes = path.getBytes("UTF-8");
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				int b = bytes[i] & 0xff;
				if (b <= 0x20 || b >= 0x7f || b == '%' || b == '#' || b == '?') {
					buf.append('%').append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 15, 16));
				} else {
					buf.append((char) b);
				}
			}
			return buf.toString();
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public static String decodeArchiveURLPath(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (c == '%' && i + 2 < path.length()) {
				out.write(Integer.parseInt(path.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				out.write(c);
			}
		}
		try {
			return out.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
