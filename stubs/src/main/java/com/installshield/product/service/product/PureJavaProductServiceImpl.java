// Stand-in for the installer framework's product service over the product tree of the wizard definition.
package com.installshield.product.service.product;

import com.installshield.product.ProductBean;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObject;
import com.installshield.wizard.service.ServiceException;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Properties;
import java.util.Vector;

public class PureJavaProductServiceImpl implements ProductService {
    private ProductTree tree;

    public PureJavaProductServiceImpl(ProductTree tree) { this.tree = tree; }

    private ProductBean bean(String beanId) throws ServiceException {
        ProductBean bean = tree.getBean(beanId);
        if (bean == null) {
            throw new ServiceException("no product bean " + beanId);
        }
        return bean;
    }

    /** The product URL names the product definition; the stand-in runtime has one product. */
    public Object getProductBeanProperty(String productURL, String beanId, String property) throws ServiceException {
        try {
            return tree.getProperty(bean(beanId), property);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("cannot read " + property + ": " + e, e);
        }
    }

    public void setProductBeanProperty(String productURL, String beanId, String property, Object value)
        throws ServiceException {
        ProductBean bean = bean(beanId);
        try {
            PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++) {
                if (pds[i].getName().equals(property) && pds[i].getWriteMethod() != null) {
                    Class type = pds[i].getPropertyType();
                    if (value instanceof String && (type == boolean.class || type == Boolean.class)) {
                        value = Boolean.valueOf((String) value);
                    }
                    pds[i].getWriteMethod().invoke(bean, new Object[] {value});
                    return;
                }
            }
        } catch (Exception e) {
            throw new ServiceException("cannot set " + property + ": " + e, e);
        }
        bean.setProperty(property, value);
    }

    /** Retained properties outlive the install in the real product registry; here they are set like others. */
    public void setRetainedProductBeanProperty(String productURL, String beanId, String property, Object value)
        throws ServiceException {
        setProductBeanProperty(productURL, beanId, property, value);
    }

    /** The software objects of the product tree (the root, then the beans with a key.UID), in install order. */
    public SoftwareObject[] getCurrentSoftwareObjectInstallSequence(String productURL) throws ServiceException {
        Vector v = new Vector();
        try {
            SoftwareObject so = tree.getSoftwareObject(tree.getRoot());
            if (so != null) {
                v.addElement(so);
            }
            ProductBean[] beans = tree.getBeans();
            for (int i = 0; i < beans.length; i++) {
                so = tree.getSoftwareObject(beans[i]);
                if (so != null) {
                    v.addElement(so);
                }
            }
        } catch (Exception e) {
            throw new ServiceException("cannot read the software objects: " + e, e);
        }
        SoftwareObject[] result = new SoftwareObject[v.size()];
        v.copyInto(result);
        return result;
    }

    /** The summary of the install step's result for the root product (installStatus "3": installed). */
    public Properties getProductSummary(String productURL, int action, String format) throws ServiceException {
        Object name = getProductBeanProperty(productURL, null, "displayName");
        Object location = getProductBeanProperty(productURL, null, "absoluteInstallLocation");
        boolean installed = "3".equals(getProductBeanProperty(productURL, null, "installStatus"));
        boolean html = "html".equals(format);
        String product = html ? "<b>" + name + "</b>" : String.valueOf(name);
        Properties p = new Properties();
        p.setProperty("summary.msg", installed ? product + " has been installed in " + location + "."
            : product + " has not been installed.");
        return p;
    }
}
