// Stand-in (type only) for the installer framework's event database: a definition holding controls.
package com.installshield.database.designtime;

import com.installshield.wizard.service.WizardServices;

public interface ISContainerDef {
    void resolveResources(WizardServices services);

    ISControlDef[] getControls();
}
