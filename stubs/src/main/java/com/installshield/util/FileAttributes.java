// Stand-in for the installer framework's set of file attributes (read and written by the platform file services).
// Bits: read 1, write 2, execute 4 for the owner, the same shifted by 3 for the group and by 6 for the others
// (so 292 is "executable by all").
package com.installshield.util;

public class FileAttributes {
    private int attributes;

    public void setAttributeState(int attribute, boolean on) {
        attributes = on ? attributes | attribute : attributes & ~attribute;
    }

    public boolean getAttributeState(int attribute) {
        return (attributes & attribute) == attribute;
    }
}
