// Stand-in for the installer framework's platform settings of a desktop icon product action (one per platform,
// kept among the action's extended properties): the desktop folder context the icon goes to.
package com.installshield.product.actions;

import com.installshield.product.ProductBuilderSupport;

public abstract class DesktopIconExtra {
    private String folderContext;

    protected abstract String getPlatformIdImpl();

    public String getPlatformId() { return getPlatformIdImpl(); }

    public String getFolderContext() { return folderContext; }
    public void setFolderContext(String folderContext) { this.folderContext = folderContext; }

    /** Visited by the build step; packs what the extra needs on the target. */
    public void build(ProductBuilderSupport support) {
    }
}
