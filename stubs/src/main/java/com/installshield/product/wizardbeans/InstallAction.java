// Stand-in for the installer framework's install step: runs install on each product action of the
// product tree that is active and whose conditions hold, in order; the root's installStatus is then "3" when
// every one installed, else "2".
package com.installshield.product.wizardbeans;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductException;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

public class InstallAction extends WizardAction {
    public void execute(WizardBeanEvent event) {
        ProductBean[] beans = getWizard().getProductTree().getBeans();
        ProductActionSupport support = new ProductActionSupport(getServices());
        String status = "3";
        for (int i = 0; i < beans.length; i++) {
            if (beans[i] instanceof ProductAction && beans[i].isActive() && beans[i].isConditionTrue()) {
                try {
                    ((ProductAction) beans[i]).install(support);
                } catch (ProductException e) {
                    logEvent(this, "err", beans[i].getBeanId() + ": " + e.getMessage());
                    status = "2";
                }
            }
        }
        getWizard().getProductTree().getRoot().setProperty("installStatus", status);
    }
}
