/*
 * Merges a catalog file into PRODUCT: readFile parses it, then a Store action checks the version,
 * inserts each product whose vendor, name and version are not yet stored, and records
 * CATALOG_VERSION; existing products are neither changed nor removed.
 */
package com.ibm.license.mgmt.scheduler.works;

import com.ibm.license.mgmt.system.SlmException;

import java.net.URL;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Imports a software catalog, {@code <catalog version="yyyy-MM-dd"><product vendor="..."
 * name="..." version="..."/>...</catalog>}: adds the products not yet known and sets
 * CATALOG_VERSION.
 */
public class ImportSoftwareCatalogWork extends ImportFileWork {

	/**
	 * Stores the URL as text; readFile opens it only when neither bytes nor a path were set.
	 */
	public void setUrl(URL url) {
		setAddress(url.toString());
	}

	protected void doWork(long customerOid) throws SlmException {
		final Element root = readFile();
		new Store() {
			protected void doAction() throws SlmException {
				String version = version(root);
				NodeList products = root.getElementsByTagName("product");
				for (int i = 0; i < products.getLength(); i++) {
					Element p = (Element) products.item(i);
					// The same triple serves both the lookup and the insert.
					Object[] key = {p.getAttribute("vendor"), p.getAttribute("name"), p.getAttribute("version")};
					if (query("SELECT ID FROM PRODUCT WHERE VENDOR = ? AND NAME = ? AND VERSION = ?", params(key)).isEmpty())
						update("INSERT INTO PRODUCT (ID, VENDOR, NAME, VERSION) VALUES (?, ?, ?, ?)",
								params(new Object[] {new Long(newOid("PRODUCT")), key[0], key[1], key[2]}));
				}
				setControlValue("CATALOG_VERSION", version);
				checkCanceled();
			}
		}.execute();
	}
}
