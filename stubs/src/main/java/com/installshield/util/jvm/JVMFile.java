// Stand-in for the installer framework's JVM definition file handed to a launcher: here the file name is the
// java home that the JVM service names (see PureJavaJVMServiceImpl), and the launcher runs its bin/java.
package com.installshield.util.jvm;

import com.installshield.wizard.service.WizardServices;

import java.io.File;

public class JVMFile {
    private String fileName;

    public JVMFile(String fileName, WizardServices services) { this.fileName = fileName; }

    public String getFileName() { return fileName; }

    public int getType() { return 0; }

    /** The java program of this JVM: bin/java under its home. */
    public String getJavaCommand() { return new File(new File(fileName, "bin"), "java").getPath(); }
}
