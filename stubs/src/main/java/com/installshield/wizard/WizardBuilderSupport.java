// Stand-in for the installer framework's build-time packager: run at the start of a wizard run, it packs the
// resources beans ask for and registers their custom services; the rest it only records.
package com.installshield.wizard;

import com.installshield.archive.ArchiveFilter;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class WizardBuilderSupport {
    private Wizard wizard;
    private Vector requiredServices = new Vector();
    private Vector archives = new Vector();
    private boolean buildCanceled;

    public WizardBuilderSupport(Wizard wizard) { this.wizard = wizard; }

    public Wizard getWizard() { return wizard; }

    public void putRequiredService(String name) {
        requiredServices.addElement(name);
    }

    /** Records an archive (a jar next to the installer's build) to pack with the installer. */
    public void putArchive(String archiveName, ArchiveFilter filter) throws IOException {
        archives.addElement(archiveName);
    }

    public void putCustomService(String name, String className) throws IOException {
        wizard.getServices().putCustomService(name, className);
    }

    /** Packs the file as the wizard resource resourceName, which beans read at run time with getResource. */
    public void putResource(String file, String resourceName) throws IOException {
        wizard.putResource(file, resourceName);
    }

    public void setBuildCanceled(boolean canceled) { buildCanceled = canceled; }
    public boolean isBuildCanceled() { return buildCanceled; }

    /** Packs a resource bundle; a bundle that cannot be found fails. */
    public void putResourceBundles(String name) throws IOException {
        try {
            ResourceBundle.getBundle(name);
        } catch (MissingResourceException e) {
            throw new IOException("resource bundle not found: " + name);
        }
    }

    public void putClass(String name) throws IOException {
    }

    public void putPackage(String name) throws IOException {
    }

    public void putPackage(String name, boolean recursive) throws IOException {
    }

    public void putResourceBundles(String name, Locale[] locales) throws IOException {
        putResourceBundles(name);
    }

    /** The locales the installer is built for: here the running default. */
    public Locale[] getSelectedLocales() {
        return new Locale[] {Locale.getDefault()};
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.getServices().logEvent(source, type, message);
    }
}
