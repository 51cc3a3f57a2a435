package com.installshield.wizard.platform.win32.environment;

import com.installshield.boot.CoreFileUtils;
import com.installshield.util.regex.RegexUtil;
import com.installshield.wizard.platform.common.environment.ScriptEnvironmentVariableManager;
import com.installshield.wizard.platform.win32.Win32SystemUtilServiceImpl;
import com.zerog.interfaces.util.regex.RegExprSyntaxException;

import java.io.File;

public class AutoexecEnvironmentVariableManager extends ScriptEnvironmentVariableManager {
	// system util service, used to flag that a reboot is required
	private Win32SystemUtilServiceImpl systemUtilSvc = null;
	
	/**
	 * Creates a manager for the variables set in the given autoexec script.
	 *
	 * @param systemUtilSvc 				The systemUtilService
	 * @param script 						The script
	 */
	public AutoexecEnvironmentVariableManager( Win32SystemUtilServiceImpl systemUtilSvc, String script) {
		// The script path is handed to the base class; this class adds only batch syntax, backup
		// naming and the reboot flag.
		super( script );
		this.systemUtilSvc = systemUtilSvc;
	}


	/**
	 * Prefix for comment lines written into the batch script.
	 */
	public String getCommentString() {
		return "REM";
	}
	
	/**
	 * Sets the variable in the script and marks a reboot as required.
	 *
	 * @param	variableName	The name of the variable
	 * @param	variableValue	The value of the variable
	 */
	public void setVariable( String variableName, String variableValue ) {	
		super.setVariable( variableName, variableValue );
	
		// The variable is already written when this runs, so a failing service call only
		// leaves the reboot flag unset.
		try {
			// changes to the autoexec script only take effect after a reboot
			systemUtilSvc.setRebootRequired( true );
		}
		catch ( Exception ex ) {
		}
 	}
	
	/**
	 * Deletes the variable from the script and marks a reboot as required.
	 *
	 * @param	variableName	The name of the variable
	 */
	public void deleteVariable( String variableName ) {
		super.deleteVariable( variableName );
		try {
			// changes to the autoexec script only take effect after a reboot
			systemUtilSvc.setRebootRequired( true );
		}
		catch ( Exception ex ) {
		}
	}
		
  /**
   * This method may be overridden by subclasses to 
   * write a variable (excluding any preceding comment and following 
   * newline characters).  
   *
   * @param variableName The variable's name.
   * @param valueWithEcho The variable's quoted value, suitable for echoing.
   * @param valueWithoutEcho The variable's raw value.  
   *
   * @return The string that should be written out for this variable.
   */
  protected String writeVariable( String variableName, 
  															  String valueWithEcho,
  															  String valueWithoutEcho ) {
		StringBuffer scriptLine = new StringBuffer();   
		// Equal values mean the value has no part that depends on echoing, so one SET line is
		// enough.
		if( valueWithEcho.equals(valueWithoutEcho)) {
			// if the value doesn't need echoing then we don't need to bother with special handling
    	scriptLine.append( "SET " + variableName + "=" + valueWithEcho + lineSeparator );
    } else {
    	// Batch test for an empty or undefined variable: if "%PATH%" == "" holds only when PATH
    	// expands to nothing, and then the raw value is used. The quotes keep a value with spaces one word.
    	scriptLine.append( "if \"" + getEchoCommandString(variableName) + "\" == \"\" GOTO NO_" + variableName + lineSeparator );
	    scriptLine.append( "SET " + variableName + "=" + valueWithEcho + lineSeparator );
					// Labels are built from the variable name, so each variable gets its own NO_
					// and END_ pair.
					scriptLine.append("GOTO END_" + variableName + lineSeparator );
					scriptLine.append(":NO_" + variableName + lineSeparator );
	    scriptLine.append( "SET " + variableName + "=" + valueWithoutEcho + lineSeparator );
					scriptLine.append(":END_" + variableName + lineSeparator);
    }
		return scriptLine.toString();
  }	
  
  /**
   * This method may be overridden by subclasses to 
   * provide the command-line for echoing the value of 
   * variables.
   *
   * @param variableName The variable's name.
   *
   * @return The command-line, without quotes.
   */
  protected String getEchoCommandString( String variableName ) {
	  return "%" + variableName + "%";
  }

  /**
   * This method may be overridden by subclasses to 
   * provide the name of the backup file to which
   * the script will be moved before updating.
   * The backup is named after the script without its extension,
   * followed by the next free numeric backup level.
   *
   * @param parent Parent of the script.
   * @param file Name of script, without parent.
   * @return Name of backup file.
   */
  protected String getBackupFileName( String parent, String file ) {
  		// Only the last extension is stripped: "my.auto.bat" gives "my.auto".
  		String fileNoExt = file;
      int dotIndex = file.lastIndexOf(".");
  		if ( dotIndex >= 0 ) {
  			fileNoExt = file.substring(0, dotIndex);
  		}
      int backupNo = getCurrentBackupLevel( parent, fileNoExt );
      // For example, "AUTOEXEC.BAT" with existing AUTOEXEC.1 and AUTOEXEC.3 gives "AUTOEXEC.4".
      return CoreFileUtils.createFileName(parent, fileNoExt + "." + (backupNo+1));               
  }  
    
  // highest numeric extension among existing backups of the script in parent, 0 if none
  private int getCurrentBackupLevel(String parent, String fileNoExt) {
      int max = 0; 
  		// fileNoExt goes into the pattern unescaped.
  		String rex = fileNoExt + "\\.[0-9]+";
  		String[] files = (new File(parent)).list();
  		try {
  			for ( int i = 0; i < files.length; ++i ) {
  				if ( RegexUtil.getInstance().matches( files[i], rex ) ) {
  					  int index = files[i].lastIndexOf(".");
  						if ( index >= 0 ) {
  							try {
  								// Digits too large for an int throw NumberFormatException and that
  								// file is skipped.
  								int backupLevel = Integer.parseInt( files[i].substring(index+1));
  								if ( backupLevel > max ) {
  									max = backupLevel;
  								}
  							}
  							catch ( NumberFormatException nfe ) {
  							}
  						}
  				}
  		  }
  	  }
  	  catch ( RegExprSyntaxException ex ) {
  	  }
  		
  		return max;		
  }
}
