package com.ibm.tlcm.actions.database;

import com.ibm.license.mgmt.system.SlmException;
import com.ibm.license.mgmt.system.SlmValidationException;
import com.ibm.tlcm.actions.AbstractAction;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Removes a customer's discovery scans taken before a cut-off: the since date when given, else
 * age days ago. The newest retainCount scans of each agent are kept whatever their age. Without
 * force, a purge that would leave an agent with no scan at all is refused (CODIF8057E).
 * A negative age or a cut-off in the future fails with CODIF8073E, a negative retainCount with
 * CODIF8075E.
 */
public class PurgeDatabaseAction extends AbstractAction {
	private final int age;
	private final String customerName;
	private final int retainCount;
	private final Date since;
	private final boolean force;

	public PurgeDatabaseAction(int age, String customerName, boolean force) {
		this(age, customerName, 0, null, force);
	}

	public PurgeDatabaseAction(int age, String customerName, int retainCount, boolean force) {
		this(age, customerName, retainCount, null, force);
	}

	public PurgeDatabaseAction(int age, String customerName, Date since, boolean force) {
		this(age, customerName, 0, since, force);
	}

	private PurgeDatabaseAction(int age, String customerName, int retainCount, Date since, boolean force) {
		this.age = age;
		this.customerName = customerName;
		this.retainCount = retainCount;
		this.since = since;
		this.force = force;
	}

	protected void doAction() throws SlmException {
		long now = System.currentTimeMillis();
		Date cutOff = since != null ? since : new Date(now - age * 24L * 60 * 60 * 1000);
		if (age < 0 || cutOff.getTime() > now)
			throw new SlmValidationException("CODIF8073E", new Object[] {new Integer(age), cutOff});
		if (retainCount < 0)
			throw new SlmValidationException("CODIF8075E", new Object[] {new Integer(retainCount)});
		long customer = customerId(customerName);
		List rows = query("SELECT ID, AGENT_ID, SCAN_TIME FROM DISCOVERY WHERE CUSTOMER_ID = ? ORDER BY AGENT_ID, SCAN_TIME DESC, ID DESC",
				params(new Object[] {new Long(customer)}));
		List purged = new ArrayList();
		Map kept = new HashMap();
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			Integer before = (Integer) kept.get(r[1]);
			int newer = before == null ? 0 : before.intValue();
			if (newer >= retainCount && ((Timestamp) r[2]).getTime() < cutOff.getTime()) {
				purged.add(r[0]);
			} else {
				kept.put(r[1], new Integer(newer + 1));
			}
			if (!kept.containsKey(r[1]))
				kept.put(r[1], new Integer(0));
		}
		for (int i = 0; i < rows.size(); i++) {
			Object agent = ((Object[]) rows.get(i))[1];
			if (!force && ((Integer) kept.get(agent)).intValue() == 0)
				throw new SlmValidationException("CODIF8057E", new Object[] {agent});
		}
		for (int i = 0; i < purged.size(); i++)
			update("DELETE FROM DISCOVERY WHERE ID = ?", params(new Object[] {purged.get(i)}));
	}
}
