// Stand-in (type only) for the installer framework's dialog controls of the event database: a question panel of database dialogs.
package com.installshield.ui.controls.swing;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISQuestionPanelDef;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;

public class SwingQuestionPanel extends SwingPanel {
    public SwingQuestionPanel(Wizard wizard, WizardServices services, ISDatabaseDef db, ISQuestionPanelDef def, SwingFrame frame) {
        super(wizard, services, db, def, frame);
    }
}
