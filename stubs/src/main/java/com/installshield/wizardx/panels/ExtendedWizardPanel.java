// Stand-in for the installer framework's panel whose subclasses build their display: initialize creates the
// components (wizardx.ui), createUI lays them out in the content pane; the Swing and console displays of the
// panel (ExtendedWizardPanelSwingImpl, ExtendedWizardPanelConsoleImpl) call both once, before it is first shown;
// silent mode calls initialize.
package com.installshield.wizardx.panels;

import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.console.ConsoleWizardBean;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.HeadlessException;

import javax.swing.JPanel;

public class ExtendedWizardPanel extends WizardPanel {
    private Container contentPane;
    private boolean silentInitialized;

    protected void initialize() {
    }

    /** Silent mode shows nothing, but the panel still builds its components (initialize) once before it is entered. */
    public boolean queryEnter(WizardBeanEvent event) {
        if (event.getUserInterface() instanceof SilentWizardUI && !silentInitialized) {
            silentInitialized = true;
            try {
                initialize();
            } catch (HeadlessException e) {
                logEvent(this, "err", getBeanId() + " needs a display to build its components: " + e);
            }
        }
        return super.queryEnter(event);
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
