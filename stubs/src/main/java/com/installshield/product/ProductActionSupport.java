// Stand-in for the installer framework's support handed to product actions while they run.
package com.installshield.product;

import com.installshield.wizard.service.WizardServices;

public class ProductActionSupport {
    private WizardServices services;

    public ProductActionSupport(WizardServices services) { this.services = services; }

    public WizardServices getServices() { return services; }
}
