// Stand-in for the installer framework's user-interface side of a wizard panel.
package com.installshield.wizard;

public interface WizardPanelImpl {
    void setPanel(WizardPanel panel);

    WizardPanel getPanel();

    /** Builds the display once, before the panel is first shown. */
    void initialize(WizardBeanEvent event);

    /** The panel is on display. */
    void entered(WizardBeanEvent event);
}
