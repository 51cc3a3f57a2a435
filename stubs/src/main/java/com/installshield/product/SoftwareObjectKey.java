// Stand-in for the installer framework's key of a software object: its UID and version.
package com.installshield.product;

public class SoftwareObjectKey {
    private String uid;
    private SoftwareVersion version = new SoftwareVersion();

    public String getUID() { return uid; }
    public void setUID(String uid) { this.uid = uid; }

    public SoftwareVersion getVersion() { return version; }
    public void setVersion(SoftwareVersion version) { this.version = version; }
}
