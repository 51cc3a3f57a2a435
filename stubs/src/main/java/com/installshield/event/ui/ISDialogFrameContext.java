// Stand-in (type only) for the installer framework's event runtime: the context of a dialog event.
package com.installshield.event.ui;

import com.installshield.ui.controls.ISFrame;
import com.installshield.ui.controls.ISPanel;
import com.installshield.ui.controls.swing.SwingModalDialog;
import com.installshield.wizard.Wizard;

public class ISDialogFrameContext {
    public ISDialogFrameContext(Wizard wizard, ISFrame frame) { }
}
