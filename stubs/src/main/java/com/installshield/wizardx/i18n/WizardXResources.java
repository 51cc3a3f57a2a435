// Stand-in for the installer framework's bundle of the extended panels' texts: panels name it for packing only.
package com.installshield.wizardx.i18n;

import java.util.ListResourceBundle;

public class WizardXResources extends ListResourceBundle {
    protected Object[][] getContents() {
        return new Object[0][];
    }
}
