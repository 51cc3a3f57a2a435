// Stand-in for the installer framework's JVM definition file handed to a native launcher.
package com.installshield.util.jvm;

import com.installshield.wizard.service.WizardServices;

public class JVMFile {
    private String fileName;

    public JVMFile(String fileName, WizardServices services) { this.fileName = fileName; }

    public String getFileName() { return fileName; }

    public int getType() { return 0; }
}
