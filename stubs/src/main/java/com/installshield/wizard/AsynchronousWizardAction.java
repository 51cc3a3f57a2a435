// Stand-in for the installer framework's base of wizard actions that report progress while they run.
package com.installshield.wizard;

public class AsynchronousWizardAction extends WizardAction {
    public void execute(WizardBeanEvent event) {
    }
}
