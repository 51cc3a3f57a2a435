/*
 * Zips the chosen server folders into memory. Each extract flag pairs with the FOLDERS entry at
 * the same index, and the folder path comes from the server configuration and is resolved by
 * serverFile. The add method then walks that folder recursively, writing entries under the
 * folder's prefix.
 */
package com.ibm.tlcm.actions.server;

import com.ibm.it.rome.slm.system.SlmSystem;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The selected server logs as one zip archive: the files of the folders that the server
 * configuration names (traceDirectory, messageDirectory, configDirectory, eventDirectory,
 * wasLogDirectory), under traces/, messages/, configuration/, events/ and was/. A folder not
 * configured or not there adds nothing.
 */
public class StatusInfoAction extends AbstractAction {
	/**
	 * Order matters here: the setters below write extract by index, from 0 for traces through 4
	 * for was, so reordering this table needs the setters changed too.
	 */
	private static final String[][] FOLDERS = {{"traceDirectory", "traces/"}, {"messageDirectory", "messages/"},
			{"configDirectory", "configuration/"}, {"eventDirectory", "events/"}, {"wasLogDirectory", "was/"}};

	/**
	 * All flags start false, so a folder is added only after its setter is called with true.
	 */
	private final boolean[] extract = new boolean[FOLDERS.length];
	private byte[] logs;

	public void setExtractTraces(boolean b) {
		extract[0] = b;
	}

	public void setExtractMessages(boolean b) {
		extract[1] = b;
	}

	public void setExtractConfiguration(boolean b) {
		extract[2] = b;
	}

	public void setExtractEvents(boolean b) {
		extract[3] = b;
	}

	public void setExtractWAS(boolean b) {
		extract[4] = b;
	}

	public byte[] getLogsAsByteArray() {
		return logs;
	}

	protected void doAction() throws SlmException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ZipOutputStream zip = new ZipOutputStream(bytes);
			for (int i = 0; i < FOLDERS.length; i++) {
				String folder = SlmSystem.getInstance().getProperty(FOLDERS[i][0]);
				if (extract[i] && folder != null)
					add(zip, serverFile(folder), FOLDERS[i][1]);
			}
			// Closing writes the archive's central directory, so it must happen before the bytes
			// are taken.
			zip.close();
		} catch (IOException e) {
			trace.error(e);
			throw new SlmException("CODIF8029E", new Object[] {e.getMessage()});
		}
		logs = bytes.toByteArray();
	}

	private static void add(ZipOutputStream zip, File folder, String prefix) throws IOException {
		String[] names = folder.list();
		// list returns null when the path is not a directory or cannot be read, so such a folder
		// adds nothing.
		if (names == null)
			return;
		// Sorting gives the entries a stable order.
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			File f = new File(folder, names[i]);
			if (f.isDirectory()) {
				// Example: file a.log in subfolder sub of traceDirectory becomes the entry
				// traces/sub/a.log.
				add(zip, f, prefix + names[i] + "/");
				continue;
			}
			zip.putNextEntry(new ZipEntry(prefix + names[i]));
			InputStream in = new FileInputStream(f);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; )
					zip.write(buffer, 0, n);
			} finally {
				in.close();
			}
			zip.closeEntry();
		}
	}
}
