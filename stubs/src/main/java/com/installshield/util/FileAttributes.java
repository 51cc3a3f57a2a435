// Stand-in for the installer framework's set of file attributes (read and written by the platform file services).
package com.installshield.util;

public class FileAttributes {
    private int attributes;

    public void setAttributeState(int attribute, boolean on) {
        attributes = on ? attributes | attribute : attributes & ~attribute;
    }
}
