// Stand-in for the installer framework's wizard bean: a step of the wizard bound to the running Wizard.
package com.installshield.wizard;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

public class WizardBean {
    private Wizard wizard;
    private String beanId;
    private Vector conditions = new Vector();
    private WizardSequence parent;

    public Wizard getWizard() { return wizard; }
    public void setWizard(Wizard wizard) { this.wizard = wizard; }

    public String getBeanId() { return beanId; }
    public void setBeanId(String beanId) { this.beanId = beanId; }

    /** The sequence holding the bean (null: the wizard itself). */
    public WizardSequence getParent() { return parent; }
    public void setParent(WizardSequence parent) { this.parent = parent; }

    public WizardServices getServices() { return wizard == null ? null : wizard.getServices(); }

    public Service getService(String name) throws ServiceException {
        return getServices().getService(name);
    }

    public WizardTree getWizardTree() { return wizard == null ? null : wizard.getWizardTree(); }

    public String resolveString(String s) {
        return getServices() == null ? s : getServices().resolveString(s);
    }

    public void logEvent(Object source, String type, Object message) {
        if (getServices() != null) {
            getServices().logEvent(source, type, message);
        } else {
            System.err.println(type + ": " + message);
        }
    }

    /** The stand-in logs events of every type. */
    public boolean isEventLogged(String type) { return true; }
    /** A resource that the build step packed (WizardBuilderSupport.putResource). */
    public URL getResource(String name) throws IOException {
        return wizard.getResource(name);
    }

    public void build(WizardBuilderSupport support) {
    }

    public void addCondition(WizardBeanCondition condition) {
        condition.setWizardBean(this);
        conditions.addElement(condition);
    }

    /** True when every condition of the bean (and of the sequences holding it) holds. */
    public boolean isConditionTrue() {
        if (parent != null && !(parent.isActive() && parent.isConditionTrue())) {
            return false;
        }
        for (int i = 0; i < conditions.size(); i++) {
            if (!((WizardBeanCondition) conditions.elementAt(i)).evaluate()) {
                return false;
            }
        }
        return true;
    }
}
