// Stand-in for the installer framework's Windows environment calls: the running process's variables (as this
// run changed them); the Windows ME registry environment is missing off Windows ME.
package com.installshield.wizard.platform.win32.environment;

import com.installshield.wizard.service.ServiceException;

public class WindowsEnvironment {
    public static String getProcessEnvironmentVariable(String name) {
        return new ProcessEnvironmentVariableManager().getVariable(name);
    }

    private static ServiceException missing() {
        return new ServiceException(2, "the Windows ME environment is missing on " + System.getProperty("os.name"));
    }

    public static String winMEGetRawEnvironmentVariable(String name) throws ServiceException {
        throw missing();
    }

    public static void winMESetEnvironmentVariable(String name, String value) throws ServiceException {
        throw missing();
    }
}
