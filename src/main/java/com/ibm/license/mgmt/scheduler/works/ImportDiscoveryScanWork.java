package com.ibm.license.mgmt.scheduler.works;

import com.ibm.license.mgmt.system.SlmException;
import com.ibm.license.mgmt.system.SlmValidationException;

import java.sql.Timestamp;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Imports the discovery scan of an agent of the customer, gzip-compressed XML
 * {@code <scan agent="hostname" time="yyyy-MM-dd HH:mm:ss"><product vendor="..." name="..."
 * version="..."/>...</scan>}: records the scan, sets the agent's last scan, and adds an
 * instance of each catalog product found that the agent did not have. Products not in the
 * catalog are left out. Unreadable XML fails with CODIF8114E, an unknown agent with CODIF8053E.
 */
public class ImportDiscoveryScanWork extends AbstractWork {
	private byte[] compressedXML;
	private long customerId;

	public void setCompressedXML(byte[] compressedXML) {
		this.compressedXML = compressedXML;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	protected void doWork(long customerOid) throws SlmException {
		final Element root = xml(compressedXML == null ? new byte[0] : compressedXML, "CODIF8114E");
		setProgress(50);
		new Store() {
			protected void doAction() throws SlmException {
				Timestamp time;
				try {
					time = Timestamp.valueOf(root.getAttribute("time"));
				} catch (IllegalArgumentException e) {
					throw new SlmException("CODIF8114E", new Object[] {"time=" + root.getAttribute("time")});
				}
				Long customer = new Long(customerId);
				List agents = query("SELECT ID FROM AGENT WHERE CUSTOMER_ID = ? AND HOSTNAME = ?",
						params(new Object[] {customer, root.getAttribute("agent")}));
				if (agents.isEmpty())
					throw new SlmValidationException("CODIF8053E", new Object[] {root.getAttribute("agent")});
				Long agent = new Long(number(((Object[]) agents.get(0))[0]));
				NodeList products = root.getElementsByTagName("product");
				update("INSERT INTO DISCOVERY (ID, CUSTOMER_ID, AGENT_ID, SCAN_TIME, PRODUCTS) VALUES (?, ?, ?, ?, ?)",
						params(new Object[] {new Long(newOid("DISCOVERY")), customer, agent, time, new Integer(products.getLength())}));
				update("UPDATE AGENT SET LAST_SCAN_TIME = ?, SCAN_STATUS = 1 WHERE ID = ?", params(new Object[] {time, agent}));
				for (int i = 0; i < products.getLength(); i++) {
					Element p = (Element) products.item(i);
					List found = query("SELECT ID FROM PRODUCT WHERE VENDOR = ? AND NAME = ? AND VERSION = ?",
							params(new Object[] {p.getAttribute("vendor"), p.getAttribute("name"), p.getAttribute("version")}));
					if (found.isEmpty())
						continue;
					Object product = ((Object[]) found.get(0))[0];
					if (query("SELECT ID FROM PRODUCT_INSTANCE WHERE PRODUCT_ID = ? AND AGENT_ID = ?",
							params(new Object[] {product, agent})).isEmpty())
						update("INSERT INTO PRODUCT_INSTANCE (ID, PRODUCT_ID, AGENT_ID) VALUES (?, ?, ?)",
								params(new Object[] {new Long(newOid("PRODUCT_INSTANCE")), product, agent}));
				}
				checkCanceled();
			}
		}.execute();
	}
}
