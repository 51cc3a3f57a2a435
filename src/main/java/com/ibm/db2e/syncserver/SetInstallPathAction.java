/*
 * When executed, copies its path into PropertyHolder's installPath and into the installLocation
 * property of the product bean in "/product.xml". The PropertyHolder update comes first, so it
 * still takes effect if the service step fails.
 */
package com.ibm.db2e.syncserver;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

public class SetInstallPathAction extends WizardAction {
  private String path;

  public void execute(WizardBeanEvent event) {
    PropertyHolder propertyHolder = (PropertyHolder)getWizardTree().getBean("PropertyHolder");
    propertyHolder.setInstallPath(path);
    
    try {
      ProductService ps = (ProductService)getService("productService");
      // A ServiceException from looking up the service or setting the property is logged with the
      // "err" tag and does not stop the wizard.
      ps.setProductBeanProperty("/product.xml", null, "installLocation", path);
    } catch (ServiceException e) {
      logEvent(this, "err", e);
    }    
  }

  public void build(WizardBuilderSupport support) {
      super.build(support);
  }

  public String getPath() {
    return path;
  }
  public void setPath(String value) {
    path = value;
  }
}
