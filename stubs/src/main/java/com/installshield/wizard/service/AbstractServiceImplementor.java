// Stand-in for the installer framework's base of service implementations: the services it belongs to, the
// resources it ships with, logging, and the calls the runtime makes when it creates and ends a service.
package com.installshield.wizard.service;

import java.net.URL;

public abstract class AbstractServiceImplementor implements Service {
    private WizardServices services;

    /** Called by WizardServices when it creates the service, before initialized(). */
    void setServices(WizardServices services) { this.services = services; }

    public WizardServices getServices() { return services; }

    /** Called once the service belongs to its services. */
    protected void initialized() {
    }

    /** Called when the wizard ends. */
    public void cleanup() throws ServiceException {
    }

    /** 5 where the implementation suits this system, 0 where it does not. */
    public int getSystemCompatibility() {
        return 0;
    }

    /** A resource shipped with the service (found on the class path), or null. */
    public URL getServiceResource(String name) {
        ClassLoader loader = getClass().getClassLoader();
        return loader == null ? null : loader.getResource(name);
    }

    public void logEvent(Object source, String type, String message) {
        if (services != null) {
            services.logEvent(source, type, message);
        } else {
            System.err.println("(" + type + ") " + message);
        }
    }
}
