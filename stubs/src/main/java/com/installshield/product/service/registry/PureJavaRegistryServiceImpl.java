// Stand-in for the installer framework's registry of installed software objects: a properties file that
// the install step adds to and the uninstall step removes from, so that separate runs meet.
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

/**
 * The file is registry.properties in the data home (WizardServices.getDataHome()). Entry n has
 * the keys n.uid, n.version (major.minor.maintenance.update) and n.installLocation.
 */
public class PureJavaRegistryServiceImpl implements RegistryService {

    static File file() {
        return new File(WizardServices.getDataHome(), "registry.properties");
    }

    public synchronized SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException {
        Vector all = read();
        Vector found = new Vector();
        for (int i = 0; i < all.size(); i++) {
            SoftwareObject so = (SoftwareObject) all.elementAt(i);
            if (so.getKey().getUID() != null && so.getKey().getUID().equals(uid)) {
                found.addElement(so);
            }
        }
        SoftwareObject[] result = new SoftwareObject[found.size()];
        found.copyInto(result);
        return result;
    }

    /** Records an installed software object; one already kept for the same UID and location is replaced. */
    public synchronized void register(SoftwareObject so) throws ServiceException {
        Vector all = read();
        remove(all, so);
        all.addElement(so);
        write(all);
    }

    /** Forgets the software object kept for the same UID and location. */
    public synchronized void unregister(SoftwareObject so) throws ServiceException {
        Vector all = read();
        remove(all, so);
        write(all);
    }

    private static void remove(Vector all, SoftwareObject so) {
        for (int i = all.size() - 1; i >= 0; i--) {
            SoftwareObject old = (SoftwareObject) all.elementAt(i);
            if (String.valueOf(old.getKey().getUID()).equals(so.getKey().getUID())
                    && String.valueOf(old.getInstallLocation()).equals(so.getInstallLocation())) {
                all.removeElementAt(i);
            }
        }
    }

    private static Vector read() throws ServiceException {
        Vector all = new Vector();
        File f = file();
        if (!f.exists()) {
            return all;
        }
        Properties p = new Properties();
        try {
            InputStream in = new FileInputStream(f);
            try {
                p.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new ServiceException("cannot read the registry " + f + ": " + e, e);
        }
        for (int n = 0; p.getProperty(n + ".uid") != null; n++) {
            String[] v = (p.getProperty(n + ".version", "") + "...").split("\\.", -1);
            SoftwareVersion version = new SoftwareVersion();
            version.setMajor(v[0]);
            version.setMinor(v[1]);
            version.setMaintenance(v[2]);
            version.setUpdate(v[3]);
            SoftwareObjectKey key = new SoftwareObjectKey();
            key.setUID(p.getProperty(n + ".uid"));
            key.setVersion(version);
            SoftwareObject so = new SoftwareObject();
            so.setKey(key);
            so.setInstallLocation(p.getProperty(n + ".installLocation"));
            all.addElement(so);
        }
        return all;
    }

    private static void write(Vector all) throws ServiceException {
        Properties p = new Properties();
        for (int n = 0; n < all.size(); n++) {
            SoftwareObject so = (SoftwareObject) all.elementAt(n);
            p.setProperty(n + ".uid", so.getKey().getUID());
            p.setProperty(n + ".version", so.getKey().getVersion().toString());
            if (so.getInstallLocation() != null) {
                p.setProperty(n + ".installLocation", so.getInstallLocation());
            }
        }
        File f = file();
        try {
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(f);
            try {
                p.store(out, "installed software objects");
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new ServiceException("cannot write the registry " + f + ": " + e, e);
        }
    }
}
