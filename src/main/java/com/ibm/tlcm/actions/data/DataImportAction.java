package com.ibm.tlcm.actions.data;

import com.ibm.license.mgmt.service.beans.OperationStatusBean;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.license.mgmt.system.SlmValidationException;
import com.ibm.tlcm.actions.AbstractAction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Imports an archive made by DataExportAction into the customer named (or, with no name, the
 * one each file names). A row matches an existing row of that customer by its ID, or with
 * useExtId by its first column (a bundle's external id, a division's name, ...): a match is
 * updated, any other row added with a new id. A bundle row with products replaces the bundle's
 * mapping; products that do not exist are skipped. An archive with no file fails with
 * CODIF8037E, one with several files when only one is allowed with CODIF8039E, an unreadable
 * file with CODIF8038E.
 */
public class DataImportAction extends AbstractAction {
	private String customerName;
	private byte[] inputByteStream;
	private boolean useExtId;
	private boolean allowOneFileOnly;
	private OperationStatusBean[] operationStatusBeans;

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setInputByteStream(byte[] inputByteStream) {
		this.inputByteStream = inputByteStream;
	}

	public void setUseExtId(boolean useExtId) {
		this.useExtId = useExtId;
	}

	public void setAllowOneFileOnly(boolean allowOneFileOnly) {
		this.allowOneFileOnly = allowOneFileOnly;
	}

	public OperationStatusBean[] getOperationStatusBeans() {
		return operationStatusBeans;
	}

	protected void doAction() throws SlmException {
		List files = new ArrayList();
		try {
			ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(inputByteStream == null ? new byte[0] : inputByteStream));
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = zip.read(buffer)) > 0; )
					bytes.write(buffer, 0, n);
				files.add(bytes.toByteArray());
			}
		} catch (IOException e) {
			trace.error(e);
			throw new SlmValidationException("CODIF8028E", new Object[] {e.getMessage()});
		}
		if (files.isEmpty())
			throw new SlmValidationException("CODIF8037E");
		if (allowOneFileOnly && files.size() > 1)
			throw new SlmValidationException("CODIF8039E", new Object[] {new Integer(files.size())});
		operationStatusBeans = new OperationStatusBean[files.size()];
		for (int f = 0; f < files.size(); f++) {
			Element data;
			try {
				data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream((byte[]) files.get(f))).getDocumentElement();
			} catch (Exception e) {
				trace.error(e);
				throw new SlmValidationException("CODIF8038E", new Object[] {e.getMessage()});
			}
			operationStatusBeans[f] = importFile(data);
		}
	}

	private OperationStatusBean importFile(Element data) throws SlmException {
		String[] e = null;
		for (int t = 1; t < DataExportAction.ENTITIES.length; t++)
			if (DataExportAction.ENTITIES[t][0].equals(data.getAttribute("entity")))
				e = DataExportAction.ENTITIES[t];
		if (e == null)
			throw new SlmValidationException("CODIF8038E", new Object[] {data.getAttribute("entity")});
		Long customer = new Long(customerId(customerName != null ? customerName : data.getAttribute("customer")));
		String key = useExtId ? e[2] : "ID";
		int inserted = 0, updated = 0, skipped = 0;
		NodeList rows = data.getElementsByTagName("row");
		for (int r = 0; r < rows.getLength(); r++) {
			Element row = (Element) rows.item(r);
			List values = new ArrayList();
			StringBuffer set = new StringBuffer();
			for (int c = 2; c < e.length; c++) {
				values.add(row.hasAttribute(e[c]) ? row.getAttribute(e[c]) : null);
				set.append(c > 2 ? ", " : "").append(e[c]).append(" = ?");
			}
			List match = query("SELECT ID FROM " + e[1] + " WHERE CUSTOMER_ID = ? AND " + key + " = ?",
					params(new Object[] {customer, row.getAttribute(key)}));
			Long id;
			if (match.isEmpty()) {
				id = new Long(newOid(e[1]));
				List p = params(new Object[] {id, customer});
				p.addAll(values);
				StringBuffer marks = new StringBuffer();
				for (int c = 2; c < e.length; c++)
					marks.append(", ?");
				update("INSERT INTO " + e[1] + " (" + DataExportAction.columns(e) + ", CUSTOMER_ID) VALUES (?" + marks + ", ?)",
						reorder(p));
				inserted++;
			} else {
				id = new Long(number(((Object[]) match.get(0))[0]));
				values.add(id);
				update("UPDATE " + e[1] + " SET " + set + " WHERE ID = ?", values);
				updated++;
			}
			NodeList products = row.getElementsByTagName("product");
			if (products.getLength() > 0)
				update("DELETE FROM BUNDLE_PRODUCT WHERE BUNDLE_ID = ?", params(new Object[] {id}));
			for (int i = 0; i < products.getLength(); i++) {
				Long product = Long.valueOf(((Element) products.item(i)).getAttribute("ID"));
				if (query("SELECT ID FROM PRODUCT WHERE ID = ?", params(new Object[] {product})).isEmpty())
					skipped++;
				else
					update("INSERT INTO BUNDLE_PRODUCT (BUNDLE_ID, PRODUCT_ID) VALUES (?, ?)", params(new Object[] {id, product}));
			}
		}
		return new OperationStatusBean(e[0], inserted, updated, skipped);
	}

	/** {id, customer, values...} as {id, values..., customer}, the order of the insert's columns. */
	private static List reorder(List p) {
		Object customer = p.remove(1);
		p.add(customer);
		return p;
	}
}
