// Stand-in for the installer framework's update of an ASCII file, run by ModifyFile on its file.
package com.installshield.wizardx.ascii;

public interface Update {
    String getShortDescription();

    String getTypeDescription();

    void verify(AsciiFileUpdateSupport support);

    boolean execute(ModifyFile file);
}
