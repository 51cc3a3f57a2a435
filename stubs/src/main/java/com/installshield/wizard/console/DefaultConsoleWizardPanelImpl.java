// Stand-in for the installer framework's console display of a panel: prints the panel title.
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardPanel;

public class DefaultConsoleWizardPanelImpl {
    private WizardPanel panel;

    public void setPanel(WizardPanel panel) { this.panel = panel; }
    public WizardPanel getPanel() { return panel; }

    protected void consoleInteraction(TTYDisplay display) {
        display.printLine(resolveString(panel.getTitle()));
    }

    public String resolveString(String s) { return panel.resolveString(s); }

    public void logEvent(Object source, String type, Object message) { panel.logEvent(source, type, message); }
}
