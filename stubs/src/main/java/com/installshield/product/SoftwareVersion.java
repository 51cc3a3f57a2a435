// Stand-in for the installer framework's version of a software object (major.minor.maintenance.update).
package com.installshield.product;

public class SoftwareVersion {
    private String major = "";
    private String minor = "";
    private String maintenance = "";
    private String update = "";
    private String formatted = "";

    public String getMajor() { return major; }
    public void setMajor(String major) { this.major = major; }

    public String getMinor() { return minor; }
    public void setMinor(String minor) { this.minor = minor; }

    public String getMaintenance() { return maintenance; }
    public void setMaintenance(String maintenance) { this.maintenance = maintenance; }

    public String getUpdate() { return update; }
    public void setUpdate(String update) { this.update = update; }

    /** The version as shown to people; not part of the comparison. */
    public String getFormatted() { return formatted; }
    public void setFormatted(String formatted) { this.formatted = formatted; }

    /** Same major, minor, maintenance and update (null counts as ""). */
    public boolean equals(Object o) {
        if (!(o instanceof SoftwareVersion)) {
            return false;
        }
        SoftwareVersion v = (SoftwareVersion) o;
        return same(major, v.major) && same(minor, v.minor) && same(maintenance, v.maintenance)
            && same(update, v.update);
    }

    public int hashCode() {
        return toString().hashCode();
    }

    private static boolean same(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    public String toString() {
        return major + "." + minor + "." + maintenance + "." + update;
    }
}
