// Stand-in for the installer framework's startup bean that marks a wizard built for Swing; the interface
// itself is chosen from the start arguments, so there is nothing left to do when it runs.
package com.installshield.wizard.swing;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

public class SwingMode extends WizardAction {
    public void execute(WizardBeanEvent event) {
    }
}
