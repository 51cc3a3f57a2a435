// Stand-in for the installer framework's writer of native launchers: it joins the platform's launcher stub
// (a native binary of the platform pack) with the launch data; no platform pack comes with this stand-in.
package com.installshield.util.jvm;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

public class LauncherWriter {
    private String fileName;
    private URL launcherStub;
    private Vector jvmFiles = new Vector();

    public void setLauncherPurpose(byte purpose) { }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setLauncherStub(URL stub) { launcherStub = stub; }
    public void setVerifyClass(URL verifyClass) { }
    public void setLaunchScript(LaunchScript script) { }
    public void addJVMFile(JVMFile file) { jvmFiles.addElement(file); }
    public void setInstructions(Instructions instructions) { }
    public void setJVMNotFoundMessage(JVMNotFoundMessage message) { }

    /** The index of the first JVM file of this type at or after start, -1 if none. */
    public int getLauncherEntryIndex(int type, int start) {
        for (int i = start; i < jvmFiles.size(); i++) {
            if (((JVMFile) jvmFiles.elementAt(i)).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    public void write() throws IOException {
        throw new IOException("cannot write " + fileName + ": the platform's native launcher stub ("
            + launcherStub + ") is not available");
    }
}
