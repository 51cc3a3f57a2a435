/*
 * Upserts a MAPPING_RULE row. An UPDATE of the ENABLED flag runs first, and only when it changes
 * zero rows is the rule inserted with the same flag.
 */
package com.ibm.tlcm.actions.bundle;

import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

/**
 * Enables or disables a mapping rule of an organization (a customer, by name), adding the rule
 * when it is new.
 */
public class SetMappingRuleAction extends AbstractAction {
	private String ruleName;
	private boolean enabled;
	private String organizationName;

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	protected void doAction() throws SlmException {
		customerId(organizationName);
		// The boolean is stored as 1 or 0, the form GetMappingRuleAction reads, where only 1 means
		// enabled.
		Integer enabledValue = new Integer(enabled ? 1 : 0);
		if (update("UPDATE MAPPING_RULE SET ENABLED = ? WHERE RULE_NAME = ? AND ORGANIZATION = ?",
				params(new Object[] {enabledValue, ruleName, organizationName})) == 0)
			update("INSERT INTO MAPPING_RULE (RULE_NAME, ORGANIZATION, ENABLED) VALUES (?, ?, ?)",
					params(new Object[] {ruleName, organizationName, enabledValue}));
	}
}
