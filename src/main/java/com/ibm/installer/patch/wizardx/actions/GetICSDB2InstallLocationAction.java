/*
 * Picks one of two configured location strings by operating system. execute selects the Windows
 * value when os.name contains "win", ignoring case, and the Unix value otherwise. The resolved
 * result is read back through getDB2Location.
 */
package com.ibm.installer.patch.wizardx.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

public class GetICSDB2InstallLocationAction extends WizardAction {
	String winLocation = "";
	String unixLocation = "";
	/**
	 * Has no setter, so it stays empty until execute runs.
	 */
	String DB2Location = "";
	
	public GetICSDB2InstallLocationAction() {
		super();
	}

	public static void main(String[] args) {
	}

	public String getDB2Location() {
		return DB2Location;
	}

	public String getUnixLocation() {
		return unixLocation;
	}

	public String getWinLocation() {
		return winLocation;
	}

	public void setUnixLocation(String string) {
		unixLocation = string;
	}

	public void setWinLocation(String string) {
		winLocation = string;
	}

	public void execute(WizardBeanEvent event)
	{
		// Lowercasing first lets "Windows Server", for example, match "win".
		if (System.getProperty("os.name").toLowerCase().indexOf("win")>=0)
			DB2Location = resolveString(winLocation);
		else
			DB2Location = resolveString(unixLocation);
	}
}
