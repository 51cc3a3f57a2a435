// Stand-in for the installer framework's build-time packager of product beans (the runtime builds when it loads
// the definition).
package com.installshield.product;

import com.installshield.wizard.Wizard;

import java.io.IOException;
import java.util.Vector;

public class ProductBuilderSupport implements com.installshield.archive.ArchiveBuilderSupport {
    private Wizard wizard;
    private Vector requiredServices = new Vector();

    public ProductBuilderSupport(Wizard wizard) { this.wizard = wizard; }

    public void putRequiredService(String name) {
        requiredServices.addElement(name);
    }

    public void putClass(String name) throws IOException {
    }

    public void putPackage(String name) throws IOException {
    }

    /** Packs the file under the resource name that getResource later asks for. */
    public void putResource(String file, String name) throws IOException {
        wizard.putResource(file, name);
    }

    /** The uninstaller keeps no copy of this resource; the stand-in keeps none anyway. */
    public void excludeUninstallerResource(String name) {
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.getServices().logEvent(source, type, message);
    }
}
