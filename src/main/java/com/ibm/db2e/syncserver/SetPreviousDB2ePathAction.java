/*
 * When executed, copies the path property set on this bean into PropertyHolder's previousPath. The
 * value is stored unchanged, including null if setPath was never called.
 */
package com.ibm.db2e.syncserver;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

public class SetPreviousDB2ePathAction extends WizardAction {
  private String path;
  
  public void execute(WizardBeanEvent event) {
	PropertyHolder propertyHolder = (PropertyHolder)getWizardTree().getBean("PropertyHolder");
	propertyHolder.setPreviousPath(path);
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
