// Stand-in for the installer framework's support handed to product actions while they run.
package com.installshield.product;

import com.installshield.util.OperationState;
import com.installshield.wizard.service.WizardServices;

public class ProductActionSupport {
    private WizardServices services;
    private OperationState operationState = new OperationState();

    public ProductActionSupport(WizardServices services) { this.services = services; }

    public WizardServices getServices() { return services; }

    public OperationState getOperationState() { return operationState; }

    private java.util.Vector installedDirectories = new java.util.Vector();

    /** A directory the action created (uninstall removes it when empty). */
    public void putInstalledDirectory(String dir) { installedDirectories.addElement(dir); }

    public void logEvent(Object source, String type, Object message) { services.logEvent(source, type, message); }
}
