// Stand-in for the installer framework's Swing display of a wizard panel: itself the component shown in the
// panel area; subclasses build their content in initialize.
package com.installshield.wizard.swing;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;

import javax.swing.JPanel;

public class SwingWizardPanelImpl extends JPanel implements WizardPanelImpl {
    private WizardPanel panel;
    private boolean initialized;

    public SwingWizardPanelImpl() {
        super(new BorderLayout());
    }

    public void setPanel(WizardPanel panel) { this.panel = panel; }
    public WizardPanel getPanel() { return panel; }

    public boolean isInitialized() { return initialized; }
    public void setInitialized(boolean initialized) { this.initialized = initialized; }

    public void initialize(WizardBeanEvent event) {
    }

    public void entered(WizardBeanEvent event) {
    }

    public void applyPanelOrienation(ComponentOrientation orientation) {
        applyComponentOrientation(orientation);
    }

    protected String resolveString(String s) { return panel.resolveString(s); }
}
