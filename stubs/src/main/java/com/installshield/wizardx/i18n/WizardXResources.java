// Stand-in for the installer framework's bundle of the extended panels' texts (the keys the parts use).
package com.installshield.wizardx.i18n;

import java.util.ListResourceBundle;

public class WizardXResources extends ListResourceBundle {
    protected Object[][] getContents() {
        return new Object[][] {
            {"DirectoryInputComponent.DirectoryName", "&Directory Name:"},
        };
    }
}
