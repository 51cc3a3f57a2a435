// Stand-in for the installer framework's build-time packager; at run time it only records what beans ask for.
package com.installshield.wizard;

import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

public class WizardBuilderSupport {
    private Wizard wizard;
    private Vector requiredServices = new Vector();

    public WizardBuilderSupport(Wizard wizard) { this.wizard = wizard; }

    public Wizard getWizard() { return wizard; }

    public void putRequiredService(String name) {
        requiredServices.addElement(name);
    }

    public void putClass(String name) throws IOException {
    }

    public void putPackage(String name) throws IOException {
    }

    public void putPackage(String name, boolean recursive) throws IOException {
    }

    public void putResourceBundles(String name, Locale[] locales) throws IOException {
    }

    /** The locales the installer is built for: here the running default. */
    public Locale[] getSelectedLocales() {
        return new Locale[] {Locale.getDefault()};
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.getServices().logEvent(source, type, message);
    }
}
