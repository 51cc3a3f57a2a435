// Stand-in for the installer framework's panel whose subclasses build their display: initialize creates the
// components (wizardx.ui), createUI lays them out in the content pane; the Swing and console displays of the
// panel (ExtendedWizardPanelSwingImpl, ExtendedWizardPanelConsoleImpl) call both once, before it is first shown.
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.console.ConsoleWizardBean;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

public class ExtendedWizardPanel extends WizardPanel {
    private Container contentPane;

    protected void initialize() {
    }

    protected void createUI(WizardBeanEvent event) {
    }

    /** The panel's own display area (border layout). */
    public Container getContentPane() {
        if (contentPane == null) {
            JPanel pane = new JPanel(new BorderLayout());
            pane.setOpaque(false);
            contentPane = pane;
        }
        return contentPane;
    }

    /** A new empty container for the panel's components. */
    protected Container getPane() {
        JPanel pane = new JPanel();
        pane.setOpaque(false);
        return pane;
    }

    /** The console shows only the panels made for it (ConsoleWizardBean). */
    public Class getWizardPanelImpl(String uiName) {
        if (uiName.equals("console") && !(this instanceof ConsoleWizardBean)) {
            return null;
        }
        return super.getWizardPanelImpl(uiName);
    }
}
