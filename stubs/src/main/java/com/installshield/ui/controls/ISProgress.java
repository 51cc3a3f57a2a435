// Stand-in (type only) for the installer framework's dialog controls of the event database: a progress control.
package com.installshield.ui.controls;

import com.installshield.wizard.RunnableWizardBeanState;

public interface ISProgress extends ISControl {
    void setProgressState(RunnableWizardBeanState state);
}
