// Stand-in for the installer framework's product service ("productService"): the properties of the product tree.
package com.installshield.product.service.product;

import com.installshield.product.SoftwareObject;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

import java.util.Properties;

public interface ProductService extends Service {
    Object getProductBeanProperty(String productURL, String beanId, String property) throws ServiceException;

    void setProductBeanProperty(String productURL, String beanId, String property, Object value) throws ServiceException;

    void setRetainedProductBeanProperty(String productURL, String beanId, String property, Object value)
        throws ServiceException;

    SoftwareObject[] getCurrentSoftwareObjectInstallSequence(String productURL) throws ServiceException;

    /** Properties holding "summary.msg": what the install did, as text or "html". */
    Properties getProductSummary(String productURL, int action, String format) throws ServiceException;
}
