package com.ibm.license.mgmt.scheduler.works;

import com.ibm.license.mgmt.system.SlmException;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

import org.w3c.dom.Element;

/**
 * An import of an XML file (plain or gzip-compressed) from a path, from bytes, or from an
 * address (URL). A file that cannot be read fails with CODIF8028E, one that cannot be parsed
 * with CODIF8038E.
 */
public abstract class ImportFileWork extends AbstractWork {
	private String path;
	private byte[] compressedFile;
	private String address;

	public void setPath(String path) {
		this.path = path;
	}

	public void setCompressedFile(byte[] compressedFile) {
		this.compressedFile = compressedFile;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/** The file's root element; progress 50 once it is read. */
	protected Element readFile() throws SlmException {
		byte[] data = compressedFile;
		try {
			if (data == null && path != null)
				data = readAll(new FileInputStream(path));
			else if (data == null)
				data = readAll(new URL(address).openStream());
		} catch (IOException e) {
			trace.error(e);
			throw new SlmException("CODIF8028E", new Object[] {String.valueOf(e.getMessage())});
		}
		checkCanceled();
		Element root = xml(data, "CODIF8038E");
		setProgress(50);
		return root;
	}
}
