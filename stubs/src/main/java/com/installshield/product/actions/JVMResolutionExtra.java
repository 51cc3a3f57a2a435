// Stand-in for the installer framework's platform settings of JVM resolution: which platform, and the key of its
// JVM definitions.
package com.installshield.product.actions;

public abstract class JVMResolutionExtra {
    protected abstract String getPlatformIdImpl();

    protected abstract String getJVMKeyImpl();

    public String getPlatformId() { return getPlatformIdImpl(); }

    public String getJVMKey() { return getJVMKeyImpl(); }
}
