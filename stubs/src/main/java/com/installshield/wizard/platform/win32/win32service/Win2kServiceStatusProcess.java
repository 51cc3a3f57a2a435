// Stand-in for the installer framework's Win2kServiceStatusProcess: data the Windows NT service calls hand to and get from the JNI
// library.
package com.installshield.wizard.platform.win32.win32service;

public class Win2kServiceStatusProcess {
}
