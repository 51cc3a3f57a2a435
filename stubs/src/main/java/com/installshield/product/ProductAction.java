// Stand-in for the installer framework's product action: a product bean run by the install and uninstall steps.
package com.installshield.product;

public class ProductAction extends ProductBean {
    private java.util.Hashtable extendedProperties = new java.util.Hashtable();

    /** Values the builder attached to the action, such as the platform extras of a launcher. */
    public java.util.Dictionary getExtendedProperties() { return extendedProperties; }

    public boolean isActive() { return true; }

    /** An upgrade over a previous install of the action. */
    public void replace(ProductAction previous, ProductActionSupport support) throws ProductException {
        install(support);
    }

    public RequiredBytesTable getRequiredBytes() throws ProductException { return new RequiredBytesTable(); }

    /** Seconds. */
    public int getEstimatedTimeToInstall() { return 0; }

    public void install(ProductActionSupport support) throws ProductException {
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
    }
}
