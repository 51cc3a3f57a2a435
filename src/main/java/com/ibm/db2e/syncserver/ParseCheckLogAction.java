package com.ibm.db2e.syncserver;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a log file line by line and records whether an instance needs to be created. The answer is
 * stored as "true" or "false" in both check results.
 */
public class ParseCheckLogAction extends WizardAction {
    
    PropertyHolder ph;
    String fileToCheck;
    
    
    public void execute( WizardBeanEvent event ) {
	
	// first grab references to the beans
	ph = (PropertyHolder)getWizardTree().getBean( "PropertyHolder" );
	
	// resolve symbols to get true pathname
	String logFile = getServices().resolveString(getFileToCheck());

	// Use a result of false unless the given file
	// shows that we *DO* need to create this instance
	boolean instanceNeeded = false;

	// open up the log
	try {
		
	    // A missing or unreadable file ends up in the catch block below, and the result stays
	    // false.
	    File f = new File(logFile);
	    
	    FileReader fstream = new FileReader(f);
			
	    BufferedReader reader = new BufferedReader( fstream );
	    
            String strLine = null;
	    
	    // read one line at a time
	    while ((strLine = reader.readLine()) != null)   {
		// check each line to see if we SHOULD create this instance
		if ( strLine.startsWith("dsyctldb"))  {
		    // Any single line starting with "dsyctldb" makes the result true. There is no early
		    // exit, so the whole file is always read.
		    instanceNeeded = true; 
		}
	    }
	    
	    // close the input streams
	    reader.close();
	    fstream.close();
	    
	} 
	catch (IOException e) {
	    // log it if we can't read the file
	    logEvent( this, "err", e );
	}
	
	// convert the results
	String outStr = new Boolean(instanceNeeded).toString();

	System.out.println(instanceNeeded);

	// set the appropriate properties
	ph.setInstallableCheckResult(outStr);

	// Both check results always receive the same value.
	ph.setLevelCheckResult(outStr);
	
    }
    
    public void build( WizardBuilderSupport builder )  {
	super.build(builder);			
    }
    
    public  String  getFileToCheck() {
	return  fileToCheck;
    }
    
    public  void  setFileToCheck( String  fileToCheck )  {
	this.fileToCheck = fileToCheck;
    }
}
