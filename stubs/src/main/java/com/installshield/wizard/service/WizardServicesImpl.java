// Stand-in for the installer framework's implementation of the wizard services, with the lookup of the
// resources that services ship (launcher stubs, ...).
package com.installshield.wizard.service;

import com.installshield.wizard.Wizard;

import java.net.URL;

public class WizardServicesImpl extends WizardServices {
    public WizardServicesImpl(Wizard wizard) {
        super(wizard);
    }

    /** The resource on the class path, or null. */
    public URL getServiceResource(String name) {
        return name == null ? null : getClass().getClassLoader().getResource(name);
    }
}
