// Stand-in for the installer framework's product registry: the installed software objects kept in the file
// vpd.properties in the data home (WizardServices.getDataHome()), so that an install run and a later run meet. The install step registers, the uninstall step unregisters.
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

public class PureJavaRegistryServiceImpl implements RegistryService {
    public static final String FILE = "vpd.properties";

    private static File file() {
        return new File(WizardServices.getDataHome(), FILE);
    }

    /** The registered objects, in the order registered. */
    private static Vector load() throws ServiceException {
        Properties p = new Properties();
        File f = file();
        if (f.isFile()) {
            try {
                InputStream in = new FileInputStream(f);
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new ServiceException("cannot read the product registry " + f + ": " + e, e);
            }
        }
        Vector objects = new Vector();
        for (int i = 0; p.getProperty(i + ".uid") != null; i++) {
            SoftwareVersion v = new SoftwareVersion();
            v.setMajor(p.getProperty(i + ".major", ""));
            v.setMinor(p.getProperty(i + ".minor", ""));
            v.setMaintenance(p.getProperty(i + ".maintenance", ""));
            v.setUpdate(p.getProperty(i + ".update", ""));
            v.setFormatted(p.getProperty(i + ".formatted", ""));
            SoftwareObjectKey key = new SoftwareObjectKey();
            key.setUID(p.getProperty(i + ".uid"));
            key.setVersion(v);
            key.setInstance(Integer.parseInt(p.getProperty(i + ".instance", "0")));
            SoftwareObject so = new SoftwareObject();
            so.setKey(key);
            so.setInstallLocation(p.getProperty(i + ".installLocation"));
            so.setInstallStatus(Integer.parseInt(p.getProperty(i + ".installStatus", "0")));
            objects.addElement(so);
        }
        return objects;
    }

    private static void save(Vector objects) throws ServiceException {
        Properties p = new Properties();
        for (int i = 0; i < objects.size(); i++) {
            SoftwareObject so = (SoftwareObject) objects.elementAt(i);
            SoftwareVersion v = so.getKey().getVersion();
            p.setProperty(i + ".uid", so.getKey().getUID());
            p.setProperty(i + ".major", v.getMajor());
            p.setProperty(i + ".minor", v.getMinor());
            p.setProperty(i + ".maintenance", v.getMaintenance());
            p.setProperty(i + ".update", v.getUpdate());
            p.setProperty(i + ".formatted", v.getFormatted());
            p.setProperty(i + ".instance", String.valueOf(so.getKey().getInstance()));
            p.setProperty(i + ".installLocation", so.getInstallLocation());
            p.setProperty(i + ".installStatus", String.valueOf(so.getInstallStatus()));
        }
        File f = file();
        f.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(f);
            try {
                p.store(out, "installed software objects");
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new ServiceException("cannot write the product registry " + f + ": " + e, e);
        }
    }

    private static boolean matches(SoftwareObject so, SoftwareObjectKey key) {
        return so.getKey().getUID().equals(key.getUID()) && so.getKey().getVersion().equals(key.getVersion());
    }

    public int getNewestInstance(SoftwareObjectKey key) throws ServiceException {
        Vector objects = load();
        int newest = -1;
        for (int i = 0; i < objects.size(); i++) {
            SoftwareObject so = (SoftwareObject) objects.elementAt(i);
            if (matches(so, key)) {
                newest = Math.max(newest, so.getKey().getInstance());
            }
        }
        return newest;
    }

    public SoftwareObject getSoftwareObject(SoftwareObjectKey key) throws ServiceException {
        Vector objects = load();
        for (int i = 0; i < objects.size(); i++) {
            SoftwareObject so = (SoftwareObject) objects.elementAt(i);
            if (matches(so, key) && so.getKey().getInstance() == key.getInstance()) {
                return so;
            }
        }
        return null;
    }

    public SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException {
        Vector objects = load();
        Vector found = new Vector();
        for (int i = 0; i < objects.size(); i++) {
            SoftwareObject so = (SoftwareObject) objects.elementAt(i);
            if (so.getKey().getUID().equals(uid)) {
                found.addElement(so);
            }
        }
        SoftwareObject[] result = new SoftwareObject[found.size()];
        found.copyInto(result);
        return result;
    }

    /**
     * Registers an installed object. The same uid and version at the same location replaces that entry;
     * at another location it becomes a new instance (the newest plus one).
     */
    public void register(SoftwareObject so) throws ServiceException {
        Vector objects = load();
        int instance = -1;
        int newest = -1;
        for (int i = objects.size() - 1; i >= 0; i--) {
            SoftwareObject old = (SoftwareObject) objects.elementAt(i);
            if (matches(old, so.getKey())) {
                if (old.getInstallLocation().equals(so.getInstallLocation())) {
                    instance = old.getKey().getInstance();
                    objects.removeElementAt(i);
                } else {
                    newest = Math.max(newest, old.getKey().getInstance());
                }
            }
        }
        so.getKey().setInstance(instance >= 0 ? instance : newest + 1);
        objects.addElement(so);
        save(objects);
    }

    /** Removes the object of this uid and version installed at this location. */
    public void unregister(SoftwareObjectKey key, String installLocation) throws ServiceException {
        Vector objects = load();
        for (int i = objects.size() - 1; i >= 0; i--) {
            SoftwareObject old = (SoftwareObject) objects.elementAt(i);
            if (matches(old, key) && old.getInstallLocation().equals(installLocation)) {
                objects.removeElementAt(i);
            }
        }
        save(objects);
    }
}
