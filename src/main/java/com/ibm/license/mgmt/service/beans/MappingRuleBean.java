/*
 * Read-only value passed out of the service layer: the constructor fixes the rule name, the
 * organization name and the enabled flag, and the getters only return them.
 */
package com.ibm.license.mgmt.service.beans;

/**
 * A bundle mapping rule of an organization, enabled or not.
 */
public class MappingRuleBean {
	private String ruleName;
	private String organizationName;
	private boolean enabled;

	public MappingRuleBean(String ruleName, String organizationName, boolean enabled) {
		this.ruleName = ruleName;
		this.organizationName = organizationName;
		this.enabled = enabled;
	}

	public String getRuleName() {
		return ruleName;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
