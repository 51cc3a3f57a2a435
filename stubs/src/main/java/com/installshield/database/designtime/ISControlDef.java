// Stand-in (type only) for the installer framework's event database: a control definition.
package com.installshield.database.designtime;

import com.installshield.wizard.service.WizardServices;

public interface ISControlDef {
    void resolveResources(WizardServices services);
}
