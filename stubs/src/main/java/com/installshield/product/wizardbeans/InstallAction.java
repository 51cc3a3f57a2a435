// Stand-in for the installer framework's install step: runs install on each product action of the
// product tree that is active and whose conditions hold, in order (the root's installStatus is then "3" when
// every one installed, else "2"), then registers the product beans that have a key
// (properties key.UID, key.version.major/minor/maintenance/update) in the product registry. The wizard's event
// handler hears onInstalling<id>/onInstalled<id> of the root product (id "product" unless product.beanId names
// another) around the whole step, and of each active product bean whose conditions hold around its install.
package com.installshield.product.wizardbeans;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductException;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.registry.PureJavaRegistryServiceImpl;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.util.Vector;

public class InstallAction extends WizardAction {
    public void execute(WizardBeanEvent event) {
        ProductBean[] beans = getWizard().getProductTree().getBeans();
        ProductActionSupport support = new ProductActionSupport(getServices());
        String status = "3";
        String root = getWizard().getProductTree().getRoot().getBeanId();
        getWizard().fireEvent("onInstalling" + root);
        for (int i = 0; i < beans.length; i++) {
            if (!beans[i].isActive() || !beans[i].isConditionTrue()) {
                continue;
            }
            getWizard().fireEvent("onInstalling" + beans[i].getBeanId());
            if (beans[i] instanceof ProductAction) {
                try {
                    ((ProductAction) beans[i]).install(support);
                } catch (ProductException e) {
                    logEvent(this, "err", beans[i].getBeanId() + ": " + e.getMessage());
                    status = "2";
                }
            }
            getWizard().fireEvent("onInstalled" + beans[i].getBeanId());
        }
        getWizard().fireEvent("onInstalled" + root);
        getWizard().getProductTree().getRoot().setProperty("installStatus", status);
        try {
            SoftwareObject[] objects = softwareObjects(this);
            for (int i = 0; i < objects.length; i++) {
                ((PureJavaRegistryServiceImpl) getService("registryService")).register(objects[i]);
            }
        } catch (Exception e) {
            logEvent(this, "err", "cannot register the installed product: " + e);
        }
    }

    /** The software objects of the product tree: the root and each product bean with a key.UID. */
    static SoftwareObject[] softwareObjects(WizardAction step) throws Exception {
        Vector found = new Vector();
        ProductBean[] beans = step.getWizard().getProductTree().getBeans();
        for (int i = -1; i < beans.length; i++) {
            ProductBean bean = i < 0 ? step.getWizard().getProductTree().getRoot() : beans[i];
            if (bean.getProperty("key.UID") == null || !bean.isConditionTrue()) {
                continue;
            }
            SoftwareObject so = new SoftwareObject();
            so.getKey().setUID(bean.resolveString(bean.getProperty("key.UID").toString()));
            SoftwareVersion v = so.getKey().getVersion();
            v.setMajor(property(bean, "key.version.major"));
            v.setMinor(property(bean, "key.version.minor"));
            v.setMaintenance(property(bean, "key.version.maintenance"));
            v.setUpdate(property(bean, "key.version.update"));
            so.setInstallLocation(String.valueOf(
                step.getWizard().getProductTree().getProperty(bean, "absoluteInstallLocation")));
            so.setInstallStatus(1); // installed
            found.addElement(so);
        }
        SoftwareObject[] result = new SoftwareObject[found.size()];
        found.copyInto(result);
        return result;
    }

    private static String property(ProductBean bean, String name) {
        Object value = bean.getProperty(name);
        return value == null ? "" : bean.resolveString(value.toString());
    }
}
