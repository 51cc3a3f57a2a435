// Stand-in for the installer framework's build-time packager; at run time it only records what beans ask for.
package com.installshield.wizard;

import com.installshield.archive.ArchiveFilter;

import java.io.IOException;
import java.util.Vector;

public class WizardBuilderSupport {
    private Wizard wizard;
    private Vector requiredServices = new Vector();
    private Vector archives = new Vector();

    public WizardBuilderSupport(Wizard wizard) { this.wizard = wizard; }

    public Wizard getWizard() { return wizard; }

    public void putRequiredService(String name) {
        requiredServices.addElement(name);
    }

    /** Records an archive (a jar next to the installer's build) to pack with the installer. */
    public void putArchive(String archiveName, ArchiveFilter filter) throws IOException {
        archives.addElement(archiveName);
    }

    public void putClass(String name) throws IOException {
    }

    public void putPackage(String name) throws IOException {
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.getServices().logEvent(source, type, message);
    }
}
