// Stand-in for the installer framework's Windows platform class: whether the target system is Windows.
package com.installshield.wizard.platform.win32;

public class Win32Platform {
    /** True when os.name names Windows. */
    public static boolean targetIsWindowsMachine() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}
