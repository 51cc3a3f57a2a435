// Stand-in for the installer framework's support handed to ASCII file updates when they are checked.
package com.installshield.wizardx.ascii;

public class AsciiFileUpdateSupport {
    private ModifyFile file;

    public AsciiFileUpdateSupport(ModifyFile file) { this.file = file; }

    public void logEvent(Object source, String type, String message) {
        file.logEvent(source, type, message);
    }
}
