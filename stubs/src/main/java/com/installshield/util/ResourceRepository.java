// Stand-in for the installer framework's repository of built-in string resources (the branding text).
package com.installshield.util;

public class ResourceRepository {
    private static ResourceRepository instance = new ResourceRepository();

    public static ResourceRepository getInstance() { return instance; }

    /** The resource of this name in the bundle com.installshield.wizard.i18n.WizardResources. */
    public String getStringResource(Class owner, String name) {
        return LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", name);
    }
}
