// Stand-in for the installer framework's uninstall step: runs uninstall on each product action of the
// product tree whose conditions hold, in reverse order, then removes the product's entries from the
// product registry.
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
        try {
            SoftwareObject[] objects = InstallAction.softwareObjects(this);
            for (int i = 0; i < objects.length; i++) {
                ((PureJavaRegistryServiceImpl) getService("registryService"))
                    .unregister(objects[i].getKey(), objects[i].getInstallLocation());
            }
        } catch (Exception e) {
            logEvent(this, "err", "cannot unregister the product: " + e);
        }
    }
}
