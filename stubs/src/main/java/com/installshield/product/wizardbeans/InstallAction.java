// Stand-in for the installer framework's install step: runs install on each product action of the
// product tree whose conditions hold, in order.
package com.installshield.product.wizardbeans;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductException;
import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.PureJavaRegistryServiceImpl;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

public class InstallAction extends WizardAction {
    public void execute(WizardBeanEvent event) {
        ProductBean[] beans = getWizard().getProductTree().getBeans();
        ProductActionSupport support = new ProductActionSupport(getServices());
        for (int i = 0; i < beans.length; i++) {
            if (beans[i] instanceof ProductAction && beans[i].isConditionTrue()) {
                try {
                    ((ProductAction) beans[i]).install(support);
                } catch (ProductException e) {
                    logEvent(this, "err", beans[i].getBeanId() + ": " + e.getMessage());
                }
            }
        }
        register(getWizard().getProductTree().getRoot());
    }

    /** The install step also registers the product in the registry of installed software objects. */
    private void register(ProductBean product) {
        try {
            SoftwareObject so = getWizard().getProductTree().getSoftwareObject(product);
            Object registry = getService("registryService");
            if (so != null && registry instanceof PureJavaRegistryServiceImpl) {
                ((PureJavaRegistryServiceImpl) registry).register(so);
            }
        } catch (Exception e) {
            logEvent(this, "err", "cannot register the product: " + e);
        }
    }
}
