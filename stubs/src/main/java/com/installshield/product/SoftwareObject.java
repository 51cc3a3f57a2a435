// Stand-in for the installer framework's software object: an installed product as the registry keeps it.
package com.installshield.product;

public class SoftwareObject {
    private SoftwareObjectKey key = new SoftwareObjectKey();
    private String installLocation;

    public SoftwareObjectKey getKey() { return key; }
    public void setKey(SoftwareObjectKey key) { this.key = key; }

    public String getInstallLocation() { return installLocation; }
    public void setInstallLocation(String installLocation) { this.installLocation = installLocation; }
}
