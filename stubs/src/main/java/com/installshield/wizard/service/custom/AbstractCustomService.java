// Stand-in for the installer framework's base of custom services: the implementation gets the running wizard's services.
package com.installshield.wizard.service.custom;

import com.installshield.wizard.service.WizardServices;

public abstract class AbstractCustomService {
    private WizardServices services;

    void setServices(WizardServices services) { this.services = services; }

    public WizardServices getServices() { return services; }
}
