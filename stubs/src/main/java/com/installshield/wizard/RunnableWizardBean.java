// Stand-in for the installer framework's long-running wizard bean, which the UI shows as busy while it runs.
package com.installshield.wizard;

public interface RunnableWizardBean {
    boolean isCancelable();

    RunnableWizardBeanState getState();

    Wizard getWizard();
}
