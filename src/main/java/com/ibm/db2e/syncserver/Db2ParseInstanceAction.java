/*
 * Reads instance.log from the user's home directory, one DB2 instance name per line, and stores
 * the names as a String array in the PropertyHolder bean's DB2 instance list. Every line is kept
 * as an instance name, including blank ones.
 */
package com.ibm.db2e.syncserver;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Db2ParseInstanceAction
 * Reads the DB2 instance names from instance.log in the user's home directory.
 */
public class Db2ParseInstanceAction extends WizardAction {
	PropertyHolder ph;

	public void execute(WizardBeanEvent evt) {
		ph = (PropertyHolder)getWizardTree().getBean( "PropertyHolder" );

		// $J(user.home) resolves to the Java user.home system property.
		String userHome = getServices().resolveString("$J(user.home)");
				
		//read text file
		Vector lines = new Vector();
		// If the file cannot be opened or read, the error is logged and execution continues with
		// whatever lines were collected. A missing file therefore leaves an empty list.
		try
		{
			File instFile = new File(userHome, "instance.log");
			FileReader fReader = new FileReader(instFile);
			BufferedReader reader = new BufferedReader(fReader);
		    String line = null;
			while((line = reader.readLine()) != null){
				lines.addElement(line);
			}
			reader.close();
			fReader.close();
		}
		catch ( IOException ie )
		{
			logEvent(this, "err", ie);
		}
		// The Vector is copied into an array the same size as the number of lines. For example,
		// two lines "a" and "b" give {"a", "b"}, which is logged as "[a, b]".
		String[] instances = new String[lines.size()];
		for (int i = 0; i < lines.size(); i++){
			instances[i] = (String)(lines.elementAt(i));
		}
		logEvent(this, "dbg", "Found the following instances: "+ Arrays.toString(instances));
		ph.setDb2InstanceList(instances);
	}
	public void build(WizardBuilderSupport support) {
		super.build(support);
	}
}
