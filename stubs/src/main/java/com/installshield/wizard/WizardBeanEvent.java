// Stand-in for the installer framework's event handed to wizard beans.
package com.installshield.wizard;

public class WizardBeanEvent {
    private Wizard wizard;
    private WizardUI ui;

    public WizardBeanEvent(Wizard wizard, WizardUI ui) {
        this.wizard = wizard;
        this.ui = ui;
    }

    public WizardBeanEvent(WizardEvent event, WizardUI ui) {
        this(event.getWizard(), ui);
    }

    public Wizard getWizard() { return wizard; }
    public WizardUI getUserInterface() { return ui; }
}
