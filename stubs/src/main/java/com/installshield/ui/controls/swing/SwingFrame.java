// Stand-in (type only) for the installer framework's dialog controls of the event database: the frame of database dialogs; it needs the database, which is not here.
package com.installshield.ui.controls.swing;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISFrameDef;
import com.installshield.ui.controls.ISButton;
import com.installshield.ui.controls.ISControl;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;

import java.awt.ComponentOrientation;
import javax.swing.JFrame;

public class SwingFrame {
    public SwingFrame(Wizard wizard, WizardServices services, ISDatabaseDef db, ISFrameDef def) {
        throw new UnsupportedOperationException("the event database is not available");
    }

    public void createFrame(JFrame frame) { }
    public void applyBidiOrientation(ComponentOrientation orientation) { }
    public ISButton getDefaultButton() { return null; }
    public ISControl getDefaultFocusableControl() { return null; }
    public String resolveString(String s) { return s; }
}
