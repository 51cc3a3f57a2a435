package com.ibm.license.mgmt.ui.report;

import java.util.HashMap;
import java.util.Map;

/**
 * The report download links of a panel: the table criteria they carry, by "table.sort" and
 * "table.filter".
 */
public class ReportLinkGroup {
	private final Map criteria = new HashMap();

	public void setCriteria(String key, String value) {
		criteria.put(key, value);
	}

	public String getCriteria(String key) {
		return (String) criteria.get(key);
	}
}
