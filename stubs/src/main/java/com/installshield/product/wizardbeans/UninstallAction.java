// Stand-in for the installer framework's uninstall step: runs uninstall on each product action of the
// product tree whose conditions hold, in reverse order.
package com.installshield.product.wizardbeans;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductException;
import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.PureJavaRegistryServiceImpl;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

public class UninstallAction extends WizardAction {
    public void execute(WizardBeanEvent event) {
        ProductBean[] beans = getWizard().getProductTree().getBeans();
        ProductActionSupport support = new ProductActionSupport(getServices());
        for (int i = beans.length - 1; i >= 0; i--) {
            if (beans[i] instanceof ProductAction && beans[i].isConditionTrue()) {
                try {
                    ((ProductAction) beans[i]).uninstall(support);
                } catch (ProductException e) {
                    logEvent(this, "err", beans[i].getBeanId() + ": " + e.getMessage());
                }
            }
        }
        unregister(getWizard().getProductTree().getRoot());
    }

    /** The uninstall step also unregisters the product in the registry of installed software objects. */
    private void unregister(ProductBean product) {
        try {
            SoftwareObject so = getWizard().getProductTree().getSoftwareObject(product);
            Object registry = getService("registryService");
            if (so != null && registry instanceof PureJavaRegistryServiceImpl) {
                ((PureJavaRegistryServiceImpl) registry).unregister(so);
            }
        } catch (Exception e) {
            logEvent(this, "err", "cannot unregister the product: " + e);
        }
    }
}
