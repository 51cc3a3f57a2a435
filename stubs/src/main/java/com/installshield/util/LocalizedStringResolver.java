// Stand-in for the installer framework's resolver of localized strings: the key's text in the resource bundle,
// with {0}, {1}, ... replaced by the arguments.
package com.installshield.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedStringResolver {
    public static String resolve(String bundle, String key) {
        return resolve(bundle, key, null);
    }

    /** The key itself (with its arguments) when the bundle lacks it. */
    public static String resolve(String bundle, String key, String[] args) {
        String text;
        try {
            text = ResourceBundle.getBundle(bundle).getString(key);
        } catch (MissingResourceException e) {
            StringBuffer s = new StringBuffer(key);
            for (int i = 0; args != null && i < args.length; i++) {
                s.append(i == 0 ? ": " : ", ").append(args[i]);
            }
            return s.toString();
        }
        return args == null ? text : MessageFormat.format(text, (Object[]) args);
    }
}
