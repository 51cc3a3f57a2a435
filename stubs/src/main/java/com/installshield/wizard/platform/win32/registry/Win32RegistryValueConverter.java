// Stand-in for the installer framework's conversion of Windows registry values to text.
package com.installshield.wizard.platform.win32.registry;

public interface Win32RegistryValueConverter {
    /** The text of a value of this registry type (1 string, 2 expandable string, 3 binary, 4 number, 7 strings). */
    String toString(int type, Object value);
}
