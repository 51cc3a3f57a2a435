// Stand-in for the installer framework's product tree: the root product ("product") and its beans in
// install order.
package com.installshield.product;

import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.util.Vector;

public class ProductTree {
    public static final String ROOT_ID = "product";

    private ProductBean root;
    private Vector beans = new Vector();

    public ProductBean getRoot() { return root; }
    public void setRoot(ProductBean root) { this.root = root; }

    public void add(ProductBean bean) { beans.addElement(bean); }

    /** The beans in install order. */
    public ProductBean[] getBeans() {
        ProductBean[] result = new ProductBean[beans.size()];
        beans.copyInto(result);
        return result;
    }

    /** The bean of this id; null or "product" is the root. */
    public ProductBean getBean(String id) {
        if (id == null || id.equals(ROOT_ID)) {
            return root;
        }
        for (int i = 0; i < beans.size(); i++) {
            ProductBean bean = (ProductBean) beans.elementAt(i);
            if (id.equals(bean.getBeanId())) {
                return bean;
            }
        }
        return null;
    }

    /** "beanId.property" names a property of that bean; any other name is a property of the root. */
    public Object getProperty(String name) throws Exception {
        int dot = name.indexOf('.');
        if (dot > 0) {
            ProductBean bean = getBean(name.substring(0, dot));
            if (bean != null) {
                return getProperty(bean, name.substring(dot + 1));
            }
        }
        return getProperty(root, name);
    }

    /** The bean's absolute install location (its own, else the root's). */
    public String getInstallLocation(ProductBean bean) {
        try {
            Object location = getProperty(bean, "absoluteInstallLocation");
            return location == null ? null : location.toString();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the install location of " + bean.getBeanId() + ": " + e);
        }
    }

    /** The software object a bean stands for (key.UID, key.version.*, its install location); null without UID. */
    public SoftwareObject getSoftwareObject(ProductBean bean) throws Exception {
        Object uid = getProperty(bean, "key.UID");
        if (uid == null) {
            return null;
        }
        SoftwareVersion version = new SoftwareVersion();
        version.setMajor(text(getProperty(bean, "key.version.major")));
        version.setMinor(text(getProperty(bean, "key.version.minor")));
        version.setMaintenance(text(getProperty(bean, "key.version.maintenance")));
        version.setUpdate(text(getProperty(bean, "key.version.update")));
        SoftwareObject so = new SoftwareObject();
        so.getKey().setUID(uid.toString());
        so.getKey().setVersion(version);
        Object location = getProperty(bean, "absoluteInstallLocation");
        so.setInstallLocation(location == null ? null : location.toString());
        return so;
    }

    private static String text(Object o) {
        return o == null ? "" : o.toString();
    }

    /** absoluteInstallLocation is the bean's installLocation, resolved and made absolute. */
    public Object getProperty(ProductBean bean, String name) throws Exception {
        if (name.equals("absoluteInstallLocation")) {
            Object location = getProperty(bean, "installLocation");
            if (location == null && bean != root) {
                location = getProperty(root, "installLocation");
            }
            return location == null ? null
                : new File(root.resolveString(location.toString())).getAbsolutePath();
        }
        return WizardServices.getBeanProperty(bean, name);
    }
}
