// Stand-in for the installer framework's panel defined in the event database (shown by SwingWizardUI).
package com.installshield.wizardx.panels;

import com.installshield.ui.controls.ISPanel;
import com.installshield.wizard.WizardPanel;

public class CustomDialog extends WizardPanel {
    private String panelId;
    private ISPanel isPanel;

    public String getPanelId() { return panelId; }
    public void setPanelId(String panelId) { this.panelId = panelId; }

    public ISPanel getISPanel() { return isPanel; }
    public void setISPanel(ISPanel isPanel) { this.isPanel = isPanel; }
}
