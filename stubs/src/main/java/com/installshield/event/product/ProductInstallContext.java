// Stand-in for the installer framework's context of product install events (onInstalling<id>, onInstalled<id>):
// the services of the running wizard.
package com.installshield.event.product;

import com.installshield.wizard.service.WizardServices;

public class ProductInstallContext {
    private WizardServices services;

    public ProductInstallContext(WizardServices services) { this.services = services; }

    public WizardServices getServices() { return services; }
}
