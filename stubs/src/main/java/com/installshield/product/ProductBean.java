// Stand-in for the installer framework's product bean: a node of the product tree (the root product,
// a feature, a component or a product action), with the properties the wizard definition gives it.
package com.installshield.product;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class ProductBean {
    private String beanId;
    private WizardServices services;
    private Hashtable properties = new Hashtable();
    private Vector conditions = new Vector();
    private boolean active = true;

    public String getBeanId() { return beanId; }
    public void setBeanId(String beanId) { this.beanId = beanId; }

    public WizardServices getServices() { return services; }
    public void setServices(WizardServices services) { this.services = services; }

    public Service getService(String name) throws ServiceException {
        return services.getService(name);
    }

    public ProductTree getProductTree() { return services.getWizard().getProductTree(); }

    public String resolveString(String s) { return services.resolveString(s); }

    /** A resource that the build step packed. */
    public URL getResource(String name) throws IOException { return services.getWizard().getResource(name); }

    public void logEvent(Object source, String type, Object message) {
        services.logEvent(source, type, message);
    }

    /** A property that the bean has no setter for. */
    public Object getProperty(String name) { return properties.get(name); }

    public void setProperty(String name, Object value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    /** An inactive bean is left out of the install step. */
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    public void addCondition(ProductBeanCondition condition) {
        condition.setProductBean(this);
        conditions.addElement(condition);
    }

    /** True when every condition of the bean holds. */
    public boolean isConditionTrue() {
        for (int i = 0; i < conditions.size(); i++) {
            if (!((ProductBeanCondition) conditions.elementAt(i)).evaluate()) {
                return false;
            }
        }
        return true;
    }

    public void build(ProductBuilderSupport support) {
    }
}
