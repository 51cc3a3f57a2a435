// Stand-in for the installer framework's Windows NT service control implementation type.
package com.installshield.wizard.platform.win32;

public interface Win32ServiceImplementor extends Win32Service {
}
