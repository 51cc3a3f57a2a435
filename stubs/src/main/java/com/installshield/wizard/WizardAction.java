// Stand-in for the installer framework's wizard action: a non-visual step the wizard runs.
package com.installshield.wizard;

public abstract class WizardAction extends WizardBean {
    private RunnableWizardBeanState state = new RunnableWizardBeanState();

    public RunnableWizardBeanState getState() { return state; }

    public abstract void execute(WizardBeanEvent event);
}
