package com.ibm.installer.patch.wizardx.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class GetICSServicesNameWizardAction extends WizardAction {
	public String startserverservicePath;
	public String icsServiceName;

	public GetICSServicesNameWizardAction() {
		super();
	}

	public static void main(String[] args) {
	}

	public void execute(WizardBeanEvent event) {
		// Resolves the path in place and overwrites the field, so a later execute resolves the
		// already-resolved value.
		startserverservicePath = resolveString(startserverservicePath);
		String suffix = null;

		try {
			System.out.println("the start_server_service.bat path is "+startserverservicePath);
			suffix = getShellValue(startserverservicePath,"SERVERNAME", "#");
		} catch (Exception e) {
			logEvent(this, "err", e.getMessage());
		}
		// If the file cannot be read or no line matches, suffix is null and the name becomes
		// "Cwnull". For example, "set SERVERNAME=ABC" gives "CwABC".
		icsServiceName = new String("Cw"+suffix);
	}

	    public void setStartserverservicePath(String string) {
		startserverservicePath = string;
	}
	public String getIcsServiceName() {
		return icsServiceName;
	}

	public String getStartserverservicePath() {
		return startserverservicePath;
	}

	public void setIcsServiceName(String string) {
		icsServiceName = string;
	}

	
	/**
	 * Returns the value of the first "set" line in the given file that names
	 * varName and does not start with the comment prefix special, or null.
	 */
	public String getShellValue(String fileName, String varName, String special)
			throws Exception {

		String returnValue = null;
		String setStr = "set";

		// Read errors, including a missing file, go to the caller, which logs them.
		try {

			FileReader fileReader = new FileReader(fileName);
			BufferedReader reader = new BufferedReader(fileReader);

			String line = null;
			String rawLine = null;

			while ((rawLine = reader.readLine()) != null) {
				// use trim() to remove leading and trailing white space
				line = rawLine.trim();
				System.out.println(line);
				// The name is matched case-insensitively anywhere in the line. The value is
				// everything after the first "=", trimmed.
				if (!line.startsWith(special)
						&& line.toLowerCase().indexOf(varName.toLowerCase())!=-1
						&& line.substring(0,3).equalsIgnoreCase(setStr)) {
					returnValue = line.substring(line.indexOf("=") + 1,
							line.length()).trim();
					break;
				}
			}

			reader.close();

		} catch (IOException e) {
			throw e;
		}
		return returnValue;
	}

}
