/*
 * Resolves the organization name through customerId, then reads the ENABLED flag of the rule with
 * that name and organization and wraps it in a MappingRuleBean.
 */
package com.ibm.tlcm.actions.bundle;

import com.ibm.license.mgmt.service.beans.MappingRuleBean;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.license.mgmt.system.SlmValidationException;
import com.ibm.tlcm.actions.AbstractAction;

import java.util.List;

/**
 * A mapping rule of an organization; an unknown rule fails with CODIF8031E.
 */
public class GetMappingRuleAction extends AbstractAction {
	private String organizationName;
	private String ruleName;
	private MappingRuleBean mappingRuleBean;

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public MappingRuleBean getMappingRuleBean() {
		return mappingRuleBean;
	}

	protected void doAction() throws SlmException {
		// Runs before the rule lookup, so whatever customerId raises for the name comes ahead of
		// CODIF8031E.
		customerId(organizationName);
		List rows = query("SELECT ENABLED FROM MAPPING_RULE WHERE RULE_NAME = ? AND ORGANIZATION = ?",
				params(new Object[] {ruleName, organizationName}));
		if (rows.isEmpty())
			throw new SlmValidationException("CODIF8031E", new Object[] {ruleName, organizationName});
		// Only an ENABLED of exactly 1 counts as enabled; 0 or any other number gives false.
		mappingRuleBean = new MappingRuleBean(ruleName, organizationName, number(((Object[]) rows.get(0))[0]) == 1);
	}
}
