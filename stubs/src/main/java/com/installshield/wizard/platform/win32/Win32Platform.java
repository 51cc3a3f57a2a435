// Stand-in for the installer framework's Win32 platform check, by os.name.
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

public class Win32Platform {
    /** True on Windows; the Windows type and architecture are not told apart (1, 1 is any). */
    public static boolean isCompatibleWith(int winType, int archType) throws ServiceException {
        return targetIsWindowsMachine();
    }

    public static boolean targetIsWindowsMachine() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}
