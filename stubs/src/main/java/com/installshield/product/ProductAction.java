// Stand-in for the installer framework's product action: a product bean run by the install and uninstall steps.
package com.installshield.product;

public class ProductAction extends ProductBean {
    private java.util.Hashtable extendedProperties = new java.util.Hashtable();

    /** Values the builder attached to the action, such as the platform extras of a launcher. */
    public java.util.Dictionary getExtendedProperties() { return extendedProperties; }

    public void install(ProductActionSupport support) throws ProductException {
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
    }
}
