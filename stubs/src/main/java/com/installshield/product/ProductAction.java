// Stand-in for the installer framework's product action: a product bean run by the install and uninstall steps.
package com.installshield.product;

public class ProductAction extends ProductBean {
    public void install(ProductActionSupport support) throws ProductException {
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
    }
}
