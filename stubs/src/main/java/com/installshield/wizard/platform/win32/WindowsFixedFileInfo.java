// Stand-in for the installer framework's version information of a Windows file (filled by the JNI library).
package com.installshield.wizard.platform.win32;

public class WindowsFixedFileInfo {
}
