// Stand-in for the installer framework's locale helper.
package com.installshield.util;

import java.util.Locale;

public class LocaleUtils {
    /** The locale's name in its own language. */
    public static String getLocaleDisplayName(Locale locale) {
        return locale.getDisplayName(locale);
    }
}
