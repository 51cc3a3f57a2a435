// Stand-in for the installer framework's console display of a panel: subclasses print and ask in
// consoleInteraction; this one prints the panel's description.
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardPanelImpl;

public class DefaultConsoleWizardPanelImpl implements WizardPanelImpl {
    private WizardPanel panel;
    private WizardBeanEvent event;

    public void setPanel(WizardPanel panel) { this.panel = panel; }
    public WizardPanel getPanel() { return panel; }

    public void initialize(WizardBeanEvent event) {
        this.event = event;
    }

    public void entered(WizardBeanEvent event) {
        this.event = event;
    }

    protected WizardBeanEvent getEvent() { return event; }

    protected void consoleInteraction(TTYDisplay display) {
        String description = resolveString(panel.getDescription());
        if (description != null && description.trim().length() > 0) {
            display.printLine(description);
            display.printLine();
        }
    }

    public String resolveString(String s) { return panel.resolveString(s); }

    public void logEvent(Object source, String type, Object message) { panel.logEvent(source, type, message); }
}
