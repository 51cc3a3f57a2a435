// Stand-in (type only) for the installer framework's event runtime: the UI side that shows event dialogs.
package com.installshield.event;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;

public interface EventDialogHandler {
    int displayEventDialog(String panelId, Wizard wizard, WizardServices services);

    void displayModalDialog(String name, Wizard wizard, WizardServices services);

    void destroyModalDialog();
}
