// Stand-in for the installer framework's pure-Java JVM service: the platform id of the running system (its
// platform pack's id on Windows and Mac OS X) and the JVM definitions that the wizard definition names
// ("jvm.ID=java home", the running JVM's home where the value is empty). A JVM definition file (.jvm) of the
// framework is stood in for by the java home itself: it is the JVM file name that JVMFile reads.
package com.installshield.wizard.service.jvm;

import com.installshield.wizard.service.AbstractServiceImplementor;

public class PureJavaJVMServiceImpl extends AbstractServiceImplementor implements JVMService {
    public String getPlatformId() {
        String os = System.getProperty("os.name", "");
        if (os.startsWith("Windows")) {
            return "win32ppk";
        }
        return os.startsWith("Mac OS X") ? "macosxppk" : "purejava";
    }

    public boolean isJVMDefined(String jvmId) { return getJVMFile(jvmId) != null; }

    /** The java home that the definition names for the id; null when it names none. */
    public String getJVMFile(String jvmId) {
        return jvmId == null || getServices() == null ? null : getServices().getWizard().getJVMHome(jvmId);
    }

    /** The JVM files a launcher tries, in order: here the one the id names (none when it names none). */
    public String[] getJVMSearchFiles(String jvmId) {
        String file = getJVMFile(jvmId);
        return file == null ? new String[0] : new String[] {file};
    }
}
