// Stand-in for the installer framework's lookup of localized strings in resource bundles.
package com.installshield.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedStringResolver {
    /** The bundle's text for the key; the key itself when the bundle or key is missing. */
    public static String resolve(String bundle, String key) {
        try {
            return ResourceBundle.getBundle(bundle).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** The text with {0}, {1}, ... replaced by the arguments. */
    public static String resolve(String bundle, String key, String[] args) {
        return MessageFormat.format(resolve(bundle, key), (Object[]) args);
    }
}
