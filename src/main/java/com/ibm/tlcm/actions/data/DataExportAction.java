/*
 * Builds the archive in memory. For each selected entity type it selects the customer's rows,
 * builds a DOM tree from them and serializes it into a zip entry named after the entity; the
 * finished zip bytes are kept for getExportedXML. ENTITIES drives both the SQL, through columns,
 * and the attribute names, and DataImportAction reads the same table, so its order and column
 * lists define the format both sides share. I/O, parser and transformer failures are logged and
 * rethrown as CODIF8029E through failed.
 */
package com.ibm.tlcm.actions.data;

import com.ibm.license.mgmt.system.SlmException;
import com.ibm.license.mgmt.system.SlmValidationException;
import com.ibm.tlcm.actions.AbstractAction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Exports a customer's entities as a zip archive holding one XML file per entity,
 * "entity.xml": {@code <data entity="..." customer="..."><row ID="..." COLUMN="value" .../></data>}
 * (null values left out); a bundle row holds a {@code <product ID="..."/>} per mapped product.
 * Entity types: 0 all, 1 divisions, 2 notifications, 3 shared file systems, 4 bundles with their
 * mapping; or one bundle by id (setBundleEntity), with its mapping when asked. An unknown entity
 * type or bundle fails with CODIF8044E.
 */
public class DataExportAction extends AbstractAction {
	/** Entity name, table, then its columns; the first column identifies a row outside this server. */
	static final String[][] ENTITIES = {null,
			{"divisions", "DIVISION", "NAME", "SCAN_START_DATE", "SCAN_FREQUENCY", "SCAN_FREQUENCY_UNIT"},
			{"notifications", "NOTIFICATION", "EMAIL", "NAME", "SUBSCRIPTIONS"},
			{"sharedFileSystems", "SHARED_FS", "NAME", "SERVER_NAME"},
			{"bundles", "BUNDLE", "EXT_ID", "NAME"}};
	/**
	 * The index of the bundles row in ENTITIES; setBundleEntity and the mapping step both use it,
	 * so it must move with that row.
	 */
	static final int BUNDLES = 4;

	private String customerName;
	private int entity;
	/**
	 * -1 means no single bundle; a non-negative id set by setBundleEntity adds an ID filter to the
	 * query.
	 */
	private long bundleId = -1;
	/**
	 * Stays true unless setBundleEntity turns it off, so an export of all bundles carries their
	 * product mapping.
	 */
	private boolean includeMapping = true;
	private byte[] exportedXML;

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setEntity(int entity) {
		this.entity = entity;
	}

	public void setBundleEntity(long bundleId, boolean includeMapping) {
		this.entity = BUNDLES;
		this.bundleId = bundleId;
		this.includeMapping = includeMapping;
	}

	public byte[] getExportedXML() {
		return exportedXML;
	}

	/**
	 * Gives ID followed by the columns from index 2 on. For example, {"bundles", "BUNDLE",
	 * "EXT_ID", "NAME"} gives "ID, EXT_ID, NAME", so result column c, for c of 1 and up, is named
	 * e[c + 1].
	 */
	static String columns(String[] e) {
		StringBuffer sb = new StringBuffer("ID");
		for (int i = 2; i < e.length; i++)
			sb.append(", ").append(e[i]);
		return sb.toString();
	}

	protected void doAction() throws SlmException {
		// Entity 0 passes this check and means every type; ENTITIES[0] is null and is not read,
		// because the loop starts at 1.
		if (entity < 0 || entity >= ENTITIES.length)
			throw new SlmValidationException("CODIF8044E", new Object[] {new Integer(entity)});
		long customer = customerId(customerName);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			for (int t = 1; t < ENTITIES.length; t++) {
				if (entity != 0 && entity != t)
					continue;
				String[] e = ENTITIES[t];
				List p = params(new Object[] {new Long(customer)});
				String sql = "SELECT " + columns(e) + " FROM " + e[1] + " WHERE CUSTOMER_ID = ?";
				// The bundle filter is added whenever bundleId is set; setBundleEntity also sets
				// entity to BUNDLES, so in that path only the BUNDLE table is queried.
				if (bundleId >= 0) {
					sql += " AND ID = ?";
					p.add(new Long(bundleId));
				}
				List rows = query(sql + " ORDER BY ID", p);
				// An empty result is an error only for a named bundle; an empty table in a normal
				// export still gets a file whose data element has no rows.
				if (bundleId >= 0 && rows.isEmpty())
					throw new SlmValidationException("CODIF8044E", new Object[] {new Long(bundleId)});
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				Element data = doc.createElement("data");
				data.setAttribute("entity", e[0]);
				data.setAttribute("customer", customerName);
				doc.appendChild(data);
				for (int r = 0; r < rows.size(); r++) {
					Object[] values = (Object[]) rows.get(r);
					Element row = doc.createElement("row");
					// ID is always written, while other columns are written only when non-null, so
					// an absent attribute in the file stands for a null value.
					row.setAttribute("ID", values[0].toString());
					for (int c = 1; c < values.length; c++)
						if (values[c] != null)
							row.setAttribute(e[c + 1], values[c].toString());
					// One extra query per bundle row reads its products by the row's own ID value,
					// sorted so the output order is stable.
					if (t == BUNDLES && includeMapping) {
						List products = query("SELECT PRODUCT_ID FROM BUNDLE_PRODUCT WHERE BUNDLE_ID = ? ORDER BY PRODUCT_ID",
								params(new Object[] {values[0]}));
						for (int i = 0; i < products.size(); i++) {
							Element product = doc.createElement("product");
							product.setAttribute("ID", ((Object[]) products.get(i))[0].toString());
							row.appendChild(product);
						}
					}
					data.appendChild(row);
				}
				// Each entry is closed before the next putNextEntry, and the bytes are taken only
				// after zip.close, which finishes the archive.
				zip.putNextEntry(new ZipEntry(e[0] + ".xml"));
				Transformer out = TransformerFactory.newInstance().newTransformer();
				// INDENT only asks for indented output; how far lines are indented is left to the
				// TransformerFactory in use.
				out.setOutputProperty(OutputKeys.INDENT, "yes");
				out.transform(new DOMSource(doc), new StreamResult(zip));
				zip.closeEntry();
			}
			zip.close();
			exportedXML = bytes.toByteArray();
		} catch (IOException e) {
			throw failed(e);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw failed(e);
		} catch (javax.xml.transform.TransformerException e) {
			throw failed(e);
		}
	}

	/**
	 * Returns the exception rather than throwing it, so each catch can write throw failed(e) and
	 * the compiler sees it end there.
	 */
	private SlmException failed(Exception e) {
		trace.error(e);
		return new SlmException("CODIF8029E", new Object[] {e.getMessage()});
	}
}
