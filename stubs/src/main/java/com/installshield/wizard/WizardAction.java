// Stand-in for the installer framework's wizard action: a non-visual step the wizard runs.
package com.installshield.wizard;

public abstract class WizardAction extends WizardBean {
    private RunnableWizardBeanState state = new RunnableWizardBeanState();

    /** A bean that only holds state (and does nothing when run) keeps this. */
    public void execute(WizardBeanEvent event) {
    }

    /** The progress that the running action reports to the UI. */
    public RunnableWizardBeanState getState() { return state; }
}
