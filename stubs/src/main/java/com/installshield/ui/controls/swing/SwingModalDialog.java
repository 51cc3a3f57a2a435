// Stand-in (type only) for the installer framework's dialog controls of the event database: a modal dialog of the database; it needs the database, which is not here.
package com.installshield.ui.controls.swing;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISModalDialogDef;
import com.installshield.ui.controls.ISButton;
import com.installshield.ui.controls.ISControl;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;

import javax.swing.JDialog;

public class SwingModalDialog {
    public SwingModalDialog(Wizard wizard, WizardServices services, ISDatabaseDef db, ISModalDialogDef def) {
        throw new UnsupportedOperationException("the event database is not available");
    }

    public void createFrame(JDialog dialog) { }
    public ISButton getDefaultButton() { return null; }
    public ISControl getDefaultFocusableControl() { return null; }
    public String getName() { return null; }
}
