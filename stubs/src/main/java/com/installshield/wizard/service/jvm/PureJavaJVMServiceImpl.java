// Stand-in for the installer framework's pure-Java JVM service: the platform id of the running system (its
// platform pack's id on Windows and Mac OS X); no JVM definition files (.jvm) come with this stand-in.
package com.installshield.wizard.service.jvm;

public class PureJavaJVMServiceImpl implements JVMService {
    public String getPlatformId() {
        String os = System.getProperty("os.name", "");
        if (os.startsWith("Windows")) {
            return "win32ppk";
        }
        return os.startsWith("Mac OS X") ? "macosxppk" : "purejava";
    }

    public boolean isJVMDefined(String jvmId) { return false; }

    public String getJVMFile(String jvmId) { return null; }

    public String[] getJVMSearchFiles(String jvmId) { return new String[0]; }
}
