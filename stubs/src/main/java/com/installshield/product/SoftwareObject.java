// Stand-in for the installer framework's installed software object, as the product registry holds it.
package com.installshield.product;

public class SoftwareObject {
    private SoftwareObjectKey key = new SoftwareObjectKey();
    private String installLocation;
    private int installStatus;

    public SoftwareObjectKey getKey() { return key; }
    public void setKey(SoftwareObjectKey key) { this.key = key; }

    public String getInstallLocation() { return installLocation; }
    public void setInstallLocation(String installLocation) { this.installLocation = installLocation; }

    public int getInstallStatus() { return installStatus; }
    public void setInstallStatus(int installStatus) { this.installStatus = installStatus; }
}
