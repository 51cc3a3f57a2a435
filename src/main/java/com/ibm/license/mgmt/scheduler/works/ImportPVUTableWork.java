/*
 * Replaces the PVU table with a file's processors: readFile parses the file, then a Store action
 * checks the version, empties PVU_TABLE, inserts each processor and records VUT_VERSION.
 */
package com.ibm.license.mgmt.scheduler.works;

import com.ibm.license.mgmt.system.SlmException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Imports a PVU table, {@code <pvuTable version="yyyy-MM-dd"><processor vendor="..." brand="..."
 * type="..." pvu="50"/>...</pvuTable>}: it replaces the PVU table and sets VUT_VERSION.
 */
public class ImportPVUTableWork extends ImportFileWork {

	protected void doWork(long customerOid) throws SlmException {
		final Element root = readFile();
		new Store() {
			protected void doAction() throws SlmException {
				// Checked before the DELETE, so a bad version fails with CODIF8038E before any row
				// is touched.
				String version = version(root);
				update("DELETE FROM PVU_TABLE", params(new Object[0]));
				NodeList processors = root.getElementsByTagName("processor");
				for (int i = 0; i < processors.getLength(); i++) {
					Element p = (Element) processors.item(i);
					update("INSERT INTO PVU_TABLE (VENDOR, BRAND, TYPE, PVU) VALUES (?, ?, ?, ?)", params(new Object[] {
							p.getAttribute("vendor"), p.getAttribute("brand"), p.getAttribute("type"), p.getAttribute("pvu")}));
				}
				setControlValue("VUT_VERSION", version);
				// Last, so a cancel asked for during the inserts still throws here, inside the
				// action.
				checkCanceled();
			}
		}.execute();
	}
}
