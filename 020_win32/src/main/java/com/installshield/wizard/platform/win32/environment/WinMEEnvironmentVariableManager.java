package com.installshield.wizard.platform.win32.environment;

import com.installshield.boot.CoreFileUtils;
import com.installshield.wizard.platform.common.environment.GenericEnvironmentVariableManager;
import com.installshield.wizard.platform.win32.Win32SystemUtilServiceImpl;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.system.PureJavaSystemUtilServiceImpl;

public class WinMEEnvironmentVariableManager extends GenericEnvironmentVariableManager {
	
	protected void initializeImpl() {
	}
	
	/**
	 * Runs regenv32 from the Windows system directory so that the
	 * registry environment changes are persisted.
	 */
	public void makeUpdatePersistent() {
		// The drive flag is the first character of winSystemDir: "C:\WINDOWS\SYSTEM" gives
		// "C:\WINDOWS\SYSTEM\regenv32 -C2". This line runs outside the try, so winSystemDir must
		// be non-empty.
		String regenvCmd = CoreFileUtils.appendSeparator( winSystemDir ) 
			+ "regenv32 -" + winSystemDir.charAt(0) + "2";
		try {
			if ( System.getProperty( "is.debug" ) != null ) {
				System.out.println( "Executing " + regenvCmd );
			}
			Process process = Runtime.getRuntime().exec( regenvCmd );
			// Blocks until regenv32 exits; the exit code is only logged, never checked.
			int result = process.waitFor();
			if ( System.getProperty( "is.debug" ) != null ) {
				System.out.println( "  Result = " + result );
			}
		}
		catch ( Throwable ex ) {
		}		
	}

	// system util service, used to flag that a reboot is required
	private Win32SystemUtilServiceImpl systemUtilSvc = null;
	private String winSystemDir = "";
	
	// the registry key that contains the system environment variables
	private static final String ENVIRONMENT_KEY = "System\\CurrentControlSet\\Control\\SessionManager\\Environment";
	
	public WinMEEnvironmentVariableManager( Win32SystemUtilServiceImpl systemUtilSvc, String winSystemDir ) {
		this.systemUtilSvc = systemUtilSvc;
		this.winSystemDir = winSystemDir;
	}
	
	/**
	 * No echo form, so writeVariable would see equal values and write a plain assignment.
	 */
	public String getEchoCommandString( String variableName ) {
		return "";
	}
	
	public String getCommentString() {
		return "";
	}

	/**
	 * variableExists
	 *
	 * @param variableName 		The environment variable name to query
	 *
	 * @return TRUE if the variable exists, otherwise false
	 */
	public boolean variableExists( String variableName ) {
		try {
			return ( (WindowsEnvironment.winMEGetRawEnvironmentVariable(variableName) != null) );
		}
		catch ( ServiceException se ) {
			// a failing lookup is treated as a missing variable
			return false; 
		}
	}

	/**
	 * setVariable
	 *
	 * @param variableName					The name of the variable
	 * @param variableValue					The value of the variable	
	 */
	public void setVariable( String variableName, String variableValue ) {
		try {
			WindowsEnvironment.winMESetEnvironmentVariable( variableName, variableValue );

			((PureJavaSystemUtilServiceImpl)systemUtilSvc).setRebootRequired( true );
		}
		catch ( ServiceException ex ) {
		}
	}
	
	/**
	 * deleteVariable
	 *
	 * @param variableName					The name of the variable to delete
	 */
	public void deleteVariable( String variableName ) {		
		try {
			// A null value removes the variable from the registry environment.
			WindowsEnvironment.winMESetEnvironmentVariable( variableName, null );
			
			((PureJavaSystemUtilServiceImpl)systemUtilSvc).setRebootRequired( true );
		}
		catch ( ServiceException se ) {
		}
	}
	
	public String getVariable(String variableName){
    String currentVariableValue = null;
		try{
 			// Stays null both when the variable is missing and when the lookup fails.
 			currentVariableValue = WindowsEnvironment.winMEGetRawEnvironmentVariable(variableName);
    }
		catch ( ServiceException se ) {
		}
    return currentVariableValue;

	}
}
