// Stand-in for the installer framework's build-time archive writer of services: packs a service's classes and
// resources (a resource packed here is what WizardServices.getResource finds at run time).
package com.installshield.wizard.service;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.wizard.Wizard;

import java.io.IOException;
import java.net.URL;

public class ServiceBuilderSupport implements ArchiveBuilderSupport {
    private Wizard wizard;

    public ServiceBuilderSupport(Wizard wizard) { this.wizard = wizard; }

    /** Classes come from the class path here: nothing to pack. */
    public void putClass(String className) throws IOException {
    }

    public void putResource(URL resource, String name) throws IOException {
        if (resource == null) {
            throw new IOException("no resource to pack as " + name);
        }
        wizard.putResource(resource, name);
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.getServices().logEvent(source, type, message);
    }
}
