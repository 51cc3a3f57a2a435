/*
 * Wizard condition that passes when the current user name, read from the user.name system
 * property, is no longer than a configurable limit of 20 characters by default.
 */
package com.ibm.ismp.wizardx.conditions;

import com.installshield.wizard.WizardBeanCondition;

public class UsernameMaxLengthWizardBeanCondition extends WizardBeanCondition {
	private static final String copyright = "(C) Copyright IBM Corporation 2003.";

	private static final int DEFAULT_MAX_LENGTH = 20;

	private int maxLength = DEFAULT_MAX_LENGTH;

    int getMaxLength() {
        return this.maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    protected boolean evaluateTrueCondition() {
        try {
            String userName = System.getProperties().getProperty("user.name");

            int maxLength = getMaxLength();
            
            // A name of equal length passes: with the default of 20, a 20-character name gives
            // true and a 21-character name gives false.
            if (userName.length() > maxLength ) {
                return false;
            } else {
                return true;
            }
		} catch (Exception e) {
			// If user.name is absent, length() throws and the condition evaluates to false.
			e.printStackTrace();
			return false;
		}
    }

    public String defaultName() { 
        return "Username Length";
    }

    public String describe(){
        return "Username must be less than specified length.";
    }

}
