/*
 * When executed, copies the path property set on this bean into the shared PropertyHolder's
 * db2Path. The value is stored unchanged, including null if the path was never set.
 */
package com.ibm.db2e.syncserver;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

public class SetDB2PathAction extends WizardAction {
  private String path;

  public void execute(WizardBeanEvent event) {
    PropertyHolder propertyHolder = (PropertyHolder)getWizardTree().getBean("PropertyHolder");
    propertyHolder.setDb2Path(path);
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
