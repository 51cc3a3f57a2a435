// Stand-in for the installer framework's destination panel: the folder the product is installed to.
package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.ServiceException;

public class DestinationPanel extends WizardPanel {
    private String destination;

    /** The folder shown; unless given beforehand (the user's choice), the product's installLocation. */
    public String getDestination() { return destination; }
    public void setDestination(String destination) { this.destination = destination; }

    public boolean queryEnter(WizardBeanEvent event) {
        if (destination == null) {
            try {
                Object location = product().getProductBeanProperty("/product.xml", null, "installLocation");
                destination = location == null ? "" : resolveString(location.toString());
            } catch (ServiceException e) {
                logEvent(this, "err", e);
            }
        }
        return true;
    }

    /** The chosen folder becomes the product's installLocation. */
    public void exited(WizardBeanEvent event) {
        try {
            product().setProductBeanProperty("/product.xml", null, "installLocation", resolveString(destination));
        } catch (ServiceException e) {
            logEvent(this, "err", e);
        }
    }

    private ProductService product() throws ServiceException {
        return (ProductService) getService("productService");
    }
}
