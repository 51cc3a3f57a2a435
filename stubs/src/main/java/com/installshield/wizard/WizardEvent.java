// Stand-in for the installer framework's wizard event sent to the UI.
package com.installshield.wizard;

public class WizardEvent {
    private Wizard wizard;

    public WizardEvent(Wizard wizard) { this.wizard = wizard; }

    public Wizard getWizard() { return wizard; }
}
