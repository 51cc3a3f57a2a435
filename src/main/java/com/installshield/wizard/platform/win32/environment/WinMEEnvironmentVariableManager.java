package com.installshield.wizard.platform.win32.environment;

import com.installshield.util.FileUtils;
import com.installshield.wizard.platform.common.environment.GenericEnvironmentVariableManager;
import com.installshield.wizard.platform.win32.Win32SystemUtilServiceImpl;
import com.installshield.wizard.service.ServiceException;

/**
 * The WinMEEnvironmentVariableManager is used on Windows ME for environment
 * variable manipulation/query.
 */
public class WinMEEnvironmentVariableManager extends GenericEnvironmentVariableManager {
    private Win32SystemUtilServiceImpl systemUtilSvc = null;
    private String winSystemDir = "";

    // the registry key that contains the system environment variables
    private static final String ENVIRONMENT_KEY = 
        "System\\CurrentControlSet\\Control\\SessionManager\\Environment";
    
    public WinMEEnvironmentVariableManager(Win32SystemUtilServiceImpl systemUtilSvc, String winSystemDir) {
        this.systemUtilSvc = systemUtilSvc;
        this.winSystemDir = winSystemDir;
    }

    
    protected void initializeImpl() {
    }
    
    
    /**
     * Runs regenv32 from the Windows system directory so that the
     * registry environment changes are persisted.
     */
    public void makeUpdatePersistent() {
        // run regenv32 from the system directory to make the update persistent
        String command = FileUtils.appendSeparator(winSystemDir) + "regenv32";
        // The first character of winSystemDir is taken as the drive, e.g. "C:\WINDOWS\SYSTEM"
        // gives "-C2"; an empty winSystemDir throws here, outside the try.
        String param = "-" + winSystemDir.charAt(0) + "2";
        
        try {
            // Tracing is on whenever the is.debug property is set, whatever its value.
            if (System.getProperty("is.debug") != null) {
                System.out.println("Executing " + command + " " + param);
            }

            Process p = Runtime.getRuntime().exec(new String[] { command, param });
            // Blocks until regenv32 exits; any failure to launch or wait is swallowed, so callers
            // get no signal.
            int result = p.waitFor();
            
            if (System.getProperty("is.debug") != null) {
                System.out.println("  Result = " + result);
            }                
        }
        catch (Throwable t) {
        }
    }

    
/**
 * How to echo this platform's command
 */
    public String getEchoCommandString(String var) {
        return "";
    }
    
    
/**
 * How to create a comment on this platform
 */
    public String getCommentString() {
        return "";
    }
    
    
/**
 * Does an environment variable exist?
 */
    public boolean variableExists(String var) {
        try {
            // A failed lookup is reported as absent.
            return (WindowsEnvironment.winMEGetRawEnvironmentVariable(var) != null);        
        }
        catch (ServiceException e) {
            return false;
        }
    }
    
    
/**
 * Set an environment variable
 */
    public void setVariable(String var, String value) {
        try {
            WindowsEnvironment.winMESetEnvironmentVariable(var, value);        
            // The reboot flag is set only if the write did not throw.
            systemUtilSvc.setRebootRequired(true);
        }
        catch (ServiceException e) {
        }
    }
    
    
/**
 * Delete an environment variable
 */
    public void deleteVariable(String var) {
        try {
            // A null value removes the variable rather than storing an empty one.
            WindowsEnvironment.winMESetEnvironmentVariable(var, null);
            systemUtilSvc.setRebootRequired(true);
        }
        catch (ServiceException e) {
        }
    }
    
    
/**
 * Get a variable's raw value
 */
    public String getVariable(String var) {
        try {
            return WindowsEnvironment.winMEGetRawEnvironmentVariable(var);
        }
        catch (ServiceException e) {
            // Null covers both an unset variable and a failed lookup.
            return null;
        }
    }
}
