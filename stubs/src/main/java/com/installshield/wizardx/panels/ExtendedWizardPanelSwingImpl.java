// Stand-in for the installer framework's Swing display of extended panels: the panel's content pane.
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.SwingWizardPanelImpl;

import java.awt.BorderLayout;

public class ExtendedWizardPanelSwingImpl extends SwingWizardPanelImpl {
    public void initialize(WizardBeanEvent event) {
        ExtendedWizardPanel panel = (ExtendedWizardPanel) getPanel();
        panel.initialize();
        panel.createUI(event);
        add(panel.getContentPane(), BorderLayout.CENTER);
    }
}
