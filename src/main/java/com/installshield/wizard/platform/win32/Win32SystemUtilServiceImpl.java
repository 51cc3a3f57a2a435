package com.installshield.wizard.platform.win32;

import com.installshield.boot.CoreFileUtils;
import com.installshield.util.FileUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.LockedFilesHandler;
import com.installshield.util.process.ExecuteProcessSupport;
import com.installshield.util.process.ProcessOutputTask;
import com.installshield.wizard.platform.common.environment.EnvironmentVariableManager;
import com.installshield.wizard.platform.win32.environment.AutoexecEnvironmentVariableManager;
import com.installshield.wizard.platform.win32.environment.ProcessEnvironmentVariableManager;
import com.installshield.wizard.platform.win32.environment.WinMEEnvironmentVariableManager;
import com.installshield.wizard.platform.win32.environment.WinNTEnvironmentVariableManager;
import com.installshield.wizard.platform.win32.environment.WindowsEnvironment;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.system.PureJavaSystemUtilServiceImpl;
import com.installshield.wizard.service.system.SystemUtilService;
import com.installshield.wizard.service.system.SystemUtilServiceImplementor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This is the Windows system utility service. It adds native environment, startup-command, process
 * and delete-on-exit support on top of the pure Java implementation, and handles locked files for
 * FileUtils.
 */
public class Win32SystemUtilServiceImpl extends PureJavaSystemUtilServiceImpl implements SystemUtilServiceImplementor, LockedFilesHandler {

    /**
     * The name of the extended property that selects the window style a
     * natively executed process is shown with; its value is one of the
     * EXEC_PROCESS_SW_* constants.
     */
    public static final String EXEC_PROCESS_SW_SHOW_PROPERTY_ID = "win32.process.extra.sw_show";
    
    public static final String EXEC_PROCESS_WORKGROUP = "win32.process.extra.workgroup";

    /**
     * This is the style used when the extended property is absent or extendedProps is null.
     */
    public static final int EXEC_PROCESS_SW_SHOWNORMAL = 1;

    public static final int EXEC_PROCESS_SW_SHOWMINIMIZED = 2;

    public static final int EXEC_PROCESS_SW_SHOWMAXIMIZED = 3;

    public static final int EXEC_PROCESS_SW_SHOWHIDDEN = 0;

    /*
     * File containing native cleanup code for all
     * deleteFileOnExit commands.
     */
    String cleanupEXE = "";

    /*
     *	WindowsNT environment variable manager for user variables
     */
    private WinNTEnvironmentVariableManager ntUserEnvVarManager;

    /*
     *	WindowsNT environment variable manager for system variables
     */
    private WinNTEnvironmentVariableManager ntSystemEnvVarManager;

    /*
     *	WindowsME environment variable manager
     */
    private WinMEEnvironmentVariableManager meEnvVarManager;

    /*
     *	autoexec environment variable manager
     */
    private static AutoexecEnvironmentVariableManager autoexecEnvVarManager;

    /*
     * Have we cleaned up autoexec yet...
     */
    private static boolean autoexecCleanedUp = false;

    /*
     *	Process environment variable manager
     */
    private ProcessEnvironmentVariableManager processEnvVarManager;
    
    /* 
     *	Service implementation
     */
    
    /** 
     * @return the Windows system compatibility level
     *
     * @see com.installshield.wizard.service.system.SystemUtilService#getSystemCompatibility()
     */
    public int getSystemCompatibility() {
        // The result stays 0 when the compatibility check is false or throws. The exception is
        // printed, not rethrown.
        int result = 0;

        try {
            if (Win32Platform.isCompatibleWith(1, 1)) {
                result = 5;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * @see com.installshield.wizard.service.AbstractServiceImplementor#initialized()
     */
    protected void initialized() {
        super.initialized();
        // This is registered before the native load, so it stays in place even if the load fails.
        FileUtils.setLockedFilesHandler(this);
        // The DLL is loaded before the cleanup executable is written. If either step fails, the
        // error is only printed and initialization continues. Native methods called without the
        // library then throw UnsatisfiedLinkError.
        try {

            // load native code
            Win32Utils.loadDLL(getServiceResource(Win32Utils.getJNIDLLResourceName()), Win32Utils.getJNIDLLName());

            // Create exe for deleting files on exit
            cleanupEXE = writeNativeCleanupEXE();
            CoreFileUtils.clearTempFile(cleanupEXE);
        } catch (Exception ex) {

            System.out.println(LocalizedStringResolver.resolve("com.installshield.wizard.platform.win32.i18n.Win32Resources", "serviceCannotLoadJniDll", new String[] {
                SystemUtilService.NAME, Win32Utils.getJNIDLLName()
            }));

            ex.printStackTrace();

        }
    }

    /**
     * @see com.installshield.wizard.service.AbstractServiceImplementor#cleanup()
     */
    public void cleanup() throws ServiceException {

        // Only managers that getEnvVarManager has created are non-null. An IOException from one
        // manager stops the rest from being persisted.
        try {
            if (ntUserEnvVarManager != null) {
                ntUserEnvVarManager.makeUpdatePersistent();
            }

            if (ntSystemEnvVarManager != null) {
                ntSystemEnvVarManager.makeUpdatePersistent();
            }

            if (meEnvVarManager != null) {
                meEnvVarManager.makeUpdatePersistent();
            }

            // The autoexec manager and this flag are static and shared by every instance, so
            // autoexec.bat is persisted only once per JVM. The flag is set only after a successful
            // write, so a later cleanup retries after an IOException.
            if (!autoexecCleanedUp) {
                if (autoexecEnvVarManager != null) {
                    autoexecEnvVarManager.makeUpdatePersistent();
                }
                autoexecCleanedUp = true;
            }
        } catch (IOException e) {
            throw new ServiceException(e);
        }
    }

    /* 
     *	Environment Variable management
     */
    /** 
     * @param variableName
     * @param variableValue
     *
     * @see com.installshield.wizard.service.system.SystemUtilService#setEnvironmentVariable(java.lang.String, java.lang.String)
     */
    public void setEnvironmentVariable(String variableName, String variableValue) throws ServiceException {
        // Level 2 takes the non-system branch of getEnvVarManager, which means the user store on
        // NT.
        setEnvironmentVariable(variableName, variableValue, 2);
    }

    /**
     * @param variableName
     * @param variableValue
     * @param level - one of SYSTEM_VARIABLE or USER_VARIABLE,
     *			The variable name and value.
     * @exception com.installshield.wizard.service.ServiceException
     */
	public void setEnvironmentVariable(String variableName, String variableValue, int level) throws ServiceException {
        verifyVariableName(variableName);

        // This must run before processEnvVarManager is used, because getEnvVarManager creates that
        // manager on first call.
        EnvironmentVariableManager mgr = getEnvVarManager(level);
        mgr.setVariable(variableName, variableValue);
        verifyRebootForEnvironment(mgr);

        // The running process is updated too, so later lookups in this session see the change
        // without a reboot.
        processEnvVarManager.setVariable(variableName, variableValue);
    }

	public String getEnvironmentVariable(String variableName) throws ServiceException {
		// This reads the current process environment, not the persisted user or system store. Use
		// getRawEnvironmentVariable for those.
		return WindowsEnvironment.getProcessEnvironmentVariable( variableName );
	}

    /**
     * @param variableName
     * @param level - one of SYSTEM_VARIABLE or USER_VARIABLE
     *
     * get value of variable at user or system level.  Returns
     * null if variable does not exist.
     */
	public String getRawEnvironmentVariable(String variableName, int level) throws ServiceException {
	    // This returns null when the variable does not exist at that level.
	    verifyVariableName(variableName);
	    
	    EnvironmentVariableManager mgr = getEnvVarManager(level);
	    if (mgr != null) {
	    	return mgr.getVariable(variableName);
	    } else {
	        return null;
	    }
	    
	}

    /**
     * @param variableName
     *
     * @see com.installshield.wizard.service.system.SystemUtilService#deleteEnvironmentVariable(java.lang.String)
     */
    public void deleteEnvironmentVariable(String variableName) throws ServiceException {
        // Level 2 is the same default as in setEnvironmentVariable: the user store on NT.
        deleteEnvironmentVariable(variableName, 2);
    }

    /**
     * @param variableName
     * @param level - one of SYSTEM_VARIABLE or USER_VARIABLE
     *
     * delete environment variable at user or system level
     */
	public void deleteEnvironmentVariable(String variableName, int level) throws ServiceException {
        verifyVariableName(variableName);

        EnvironmentVariableManager mgr = getEnvVarManager(level);
        if (mgr != null) {
        	mgr.deleteVariable(variableName);
        }
        // Reboot is checked after the stored change, and the process copy is updated last, as in
        // setEnvironmentVariable.
        verifyRebootForEnvironment(mgr);
        processEnvVarManager.deleteVariable(variableName);
    }

	public void appendEnvironmentVariable(String variableName, String variableValue, String delimiter, int level) throws ServiceException {
		verifyVariableName(variableName);
		
		EnvironmentVariableManager mgr = getEnvVarManager(level);
		if(mgr != null) {
			mgr.appendVariable(variableName, variableValue, delimiter);
		}
		verifyRebootForEnvironment(mgr);
		processEnvVarManager.appendVariable(variableName, variableValue, delimiter);
	}
	
	public void prependEnvironmentVariable(String variableName, String variableValue, String delimiter, int level) throws ServiceException {
		verifyVariableName(variableName);
		
		EnvironmentVariableManager mgr = getEnvVarManager(level);
		if(mgr != null) {
			mgr.prependVariable(variableName, variableValue, delimiter);
		}
		verifyRebootForEnvironment(mgr);
		processEnvVarManager.prependVariable(variableName, variableValue, delimiter);
	}

	public void unAppendEnvironmentVariable(String variableName, String variableValue, String delimiter, int level) throws ServiceException {
		verifyVariableName(variableName);
		
		EnvironmentVariableManager mgr = getEnvVarManager(level);
		if(mgr != null) {
			mgr.unAppendVariable(variableName, variableValue, delimiter);
		}
		verifyRebootForEnvironment(mgr);
		processEnvVarManager.unAppendVariable(variableName, variableValue, delimiter);
	}

	public void unPrependEnvironmentVariable(String variableName, String variableValue, String delimiter, int level) throws ServiceException {
		verifyVariableName(variableName);
		
		EnvironmentVariableManager mgr = getEnvVarManager(level);
		if(mgr != null) {
			mgr.unPrependVariable(variableName, variableValue, delimiter);
		}
		verifyRebootForEnvironment(mgr);
		processEnvVarManager.unPrependVariable(variableName, variableValue, delimiter);
	}

    /*
     *	System startup commands (Win 32)
     */
    /** 
     * @return the service level of the operating system
     */
    public native String getOSServiceLevel() throws ServiceException;

    /** 
     * @param command the command to run at system startup
     */
    public native void addSystemStartupCommand(String command) throws ServiceException;

    /** 
     * @param command the command to no longer run at system startup
     */
    public native void removeSystemStartupCommand(String command) throws ServiceException;

    /** 
     * @return the commands run at system startup
     */
    public native Enumeration systemStartupCommands() throws ServiceException;

    /*
     *	File Delete support
     */
    protected void deleteFilesAfterExit() {
        super.deleteFilesAfterExit();
        try {
            // The base class runs first. The pending lists are then handed to the native cleanup
            // executable and emptied, so the same entries are not passed on again. If the native
            // call throws, the entries stay registered.
            nativeDeleteFilesAfterExit(filesToDeleteOnExit(), directoriesToRecursivelyDeleteOnExit(), getRebootOnExit(), cleanupEXE);
            // The entries are walked in copies: removing them while the live lists are walked would skip every
            // second one.
            Enumeration tempFiles = Collections.enumeration(Collections.list(filesToDeleteOnExit()));
            while (tempFiles.hasMoreElements()) {
                String fileName = (String) tempFiles.nextElement();
                super.removeFileToDeleteOnExit(fileName);
            }
            tempFiles = Collections.enumeration(Collections.list(directoriesToRecursivelyDeleteOnExit()));
            while (tempFiles.hasMoreElements()) {
                String dirName = (String) tempFiles.nextElement();
                super.removeDirectoryToRecursivelyDeleteOnExit(dirName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *	Private helper methods
     */
    private native void nativeDeleteFilesAfterExit(Enumeration filesToDelete, Enumeration directoriesToDelete, boolean rebootOnExit, String cleanupExe) throws ServiceException;

    /**
     * For windows systems, since the DLL is already loaded, we
     * extract a cleanupEXE here to do jobs i.e. deleteFilesOnExit
     */
    private String writeNativeCleanupEXE() throws IOException {

        // Find filename for cleanup exe
        do {
            // A new temp name is drawn until it names no existing file, so no existing file is
            // overwritten. The field is assigned here directly as well as by the caller.
            cleanupEXE = CoreFileUtils.createFileName(CoreFileUtils.getTempDir(), CoreFileUtils.createTempFileName());
        } while (new File(cleanupEXE).exists());

        // Extract resource and store to a file.
        InputStream in = getServiceResource(Win32Utils.getPlatformCleanupResource()).openStream();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(cleanupEXE);
            CoreFileUtils.copy(in, out);
        } finally {
            in.close();
            if (out != null)
                out.close();
        }

        return cleanupEXE;
    }

    /**
     *	Native method to find what type of Windows OS we are working with.
     */
    public native boolean isWinNTor2K();

    public native boolean isWinME();

    public native String getBootDirectory();

    private String getAutoexec() {
        // appendSeparator keeps exactly one separator between the boot directory and the file
        // name.
        return CoreFileUtils.appendSeparator(getBootDirectory()) + "autoexec.bat";
    }

    /**
     * Rejects a null or empty variable name.
     */
    private void verifyVariableName(String variableName) throws ServiceException {
        // Null and empty names are both rejected with error code 399 before any manager is
        // touched.
        if (variableName == null || variableName.length() == 0) {
            throw new ServiceException(399, LocalizedStringResolver.resolve("com.installshield.wizard.platform.win32.i18n.Win32Resources", "systemUtil.variableNameRequired"));
        }
    }

    /**
     * Changes made through autoexec.bat only take effect after a reboot.
     */
    private void verifyRebootForEnvironment(EnvironmentVariableManager mgr) throws ServiceException {
        if (mgr != null) {
            if (mgr instanceof AutoexecEnvironmentVariableManager) {
                // Only autoexec changes force a reboot. NT and ME managers never set this flag.
                setRebootRequired(true);
            }
        }
    }

    /**
     * Returns the manager for the given level on the current Windows version,
     * creating and initializing it on first use.
     */
    private EnvironmentVariableManager getEnvVarManager(int level) throws ServiceException {
        // The manager depends on the Windows version. On NT/2K, level 1 selects the system store
        // and any other level the user store. ME and the autoexec fallback ignore level. Each
        // manager is created and initialized once and then reused.
        EnvironmentVariableManager mgr = null;

        if (processEnvVarManager == null) {
            processEnvVarManager = new ProcessEnvironmentVariableManager();
        }

        try {
            if (isWinNTor2K()) {
                if (level == 1) {
                    if (ntSystemEnvVarManager == null) {
                        ntSystemEnvVarManager = new WinNTEnvironmentVariableManager(true);
                        ntSystemEnvVarManager.initialize();
                    }
                    mgr = ntSystemEnvVarManager;
                } else {
                    if (ntUserEnvVarManager == null) {
                        ntUserEnvVarManager = new WinNTEnvironmentVariableManager(false);
                        ntUserEnvVarManager.initialize();
                    }
                    mgr = ntUserEnvVarManager;
                }
            } else if (isWinME()) {
                if (meEnvVarManager == null) {
                    meEnvVarManager = new WinMEEnvironmentVariableManager(this, getBootDirectory());
                    meEnvVarManager.initialize();
                }
                mgr = meEnvVarManager;
            } else {
                if (autoexecEnvVarManager == null) {
                    autoexecEnvVarManager = new AutoexecEnvironmentVariableManager(this, getAutoexec());
                    autoexecEnvVarManager.initialize();
                }
                mgr = autoexecEnvVarManager;
            }
        } catch (IOException e) {
            throw new ServiceException(e);
        }
        return mgr;
    }

    /**
	 * Overrides the {@link SystemUtilServiceImplementor#executeProcess(ExecuteProcessSupport, Properties)}
	 * method to supply the ability to natively execute a process.
	 * 
	 * @param execProcSupport this object provides metadata on how to setup and execute the
	 * command
	 * @param extendedProps if non-null, additional properties to tweak the invocation -- in
	 * this framework, the {@link #EXEC_PROCESS_SW_SHOW_PROPERTY_ID} property can be used to
	 * toggle the window style that the process is spawned in
	 *  
	 * @see SystemUtilServiceImplementor#executeProcess(ExecuteProcessSupport, Properties)
	 */
    public void executeProcess(ExecuteProcessSupport execProcSupport, Properties extendedProps) throws ServiceException {

        // Only runs marked native go through the JNI path. All others fall through to the pure
        // Java implementation unchanged.
        if (execProcSupport.isRunNatively()) {
            
            String showWindowProp = extendedProps != null ? 
                    extendedProps.getProperty(EXEC_PROCESS_SW_SHOW_PROPERTY_ID) : null;
            // This parse runs outside the try. A non-numeric value therefore escapes as
            // NumberFormatException rather than ServiceException.
            int showWindow = showWindowProp != null ? Integer.parseInt(showWindowProp) : EXEC_PROCESS_SW_SHOWNORMAL;
            
            Thread stdOutThread = null, stdErrThread = null;
            
            try {
                ProcessOutputTask stdOutTask = new ProcessOutputTask(execProcSupport.getStdOutputStream(), execProcSupport.getProcessOutputHandler(), 0);
                ProcessOutputTask stdErrTask = new ProcessOutputTask(execProcSupport.getStdErrorStream(), execProcSupport.getProcessOutputHandler(), 1);

                stdOutThread = new Thread(stdOutTask);
                stdErrThread = new Thread(stdErrTask);

                // The output tasks start before the native call so output is consumed while the
                // process runs.
                stdOutThread.start();
                stdErrThread.start();

                // note that the process started
                execProcSupport.setProcessStarted();
                
                // invoke native method
                nativeExecuteProcess(execProcSupport, showWindow);

                // The streams are closed before the joins so the output tasks reach the end of
                // their input and can finish.
                execProcSupport.getStdOutputStream().flush();
                execProcSupport.getStdOutputStream().close();

                execProcSupport.getStdErrorStream().flush();
                execProcSupport.getStdErrorStream().close();

                stdOutThread.join();
                stdErrThread.join();
                
                // This is reached only after both output tasks have finished.
                execProcSupport.setProcessFinished();
            } catch (Exception e) {
                // Any failure, including an interrupted join, marks the process as errored and is
                // rethrown wrapped.
                execProcSupport.setProcessError();
                // Closing the streams lets the output tasks reach the end of their input.
                try {
                    execProcSupport.getStdOutputStream().close();
                    execProcSupport.getStdErrorStream().close();
                } catch (IOException ioe) {
                }
                throw new ServiceException(e);
            }
                
        } else {
            super.executeProcess(execProcSupport, extendedProps);
        }
        
    }
    
    /**
	 * Logs a warning
	 * 
	 * @param message warning text
	 */
    private void logWarning(String message) {
    	// Warnings are logged under the "wrn" category with this service as the source.
    	logEvent(this,"wrn",message);
    }

    private native void nativeExecuteProcess(ExecuteProcessSupport execProcSupport, int showWindow) throws ServiceException;

}
