// Stand-in for the installer framework's console display of the destination panel: asks for the folder.
package com.installshield.product.wizardbeans;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

public class DestinationPanelConsoleImpl extends DefaultConsoleWizardPanelImpl {
    private static final String RESOURCES = "com.installshield.product.i18n.ProductResources";

    protected void consoleInteraction(TTYDisplay display) {
        DestinationPanel panel = (DestinationPanel) getPanel();
        display.printLine(LocalizedStringResolver.resolve(RESOURCES, "DestinationPanel.consolePrompt") + ".");
        display.printLine();
        panel.setDestination(display.prompt(
            LocalizedStringResolver.resolve(RESOURCES, "DestinationPanel.destinationDirectory"), panel.getDestination()));
    }
}
