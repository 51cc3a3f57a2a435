// Stand-in (type only) for the installer framework's dialog controls of the event database: a panel of database dialogs; it needs the database, which is not here.
package com.installshield.ui.controls.swing;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISPanelDef;
import com.installshield.ui.controls.ISButton;
import com.installshield.ui.controls.ISControl;
import com.installshield.ui.controls.ISFrame;
import com.installshield.ui.controls.ISPanel;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;

import java.awt.ComponentOrientation;

public class SwingPanel implements ISPanel {
    public SwingPanel(Wizard wizard, WizardServices services, ISDatabaseDef db, ISPanelDef def, SwingFrame frame) {
        throw new UnsupportedOperationException("the event database is not available");
    }

    public void createPanel() { }
    public void applyBidiOrientation(ComponentOrientation orientation) { }
    public ISFrame getISFrame() { return null; }
    public ISButton getDefaultButton() { return null; }
    public ISControl getDefaultFocusableControl() { return null; }
    public ISControl[] getControls() { return null; }
    public String getName() { return null; }
}
