// Stand-in for the installer framework's bidirectional-text helper: the orientation follows the UI locale.
package com.installshield.util;

import java.awt.ComponentOrientation;
import java.util.Locale;

public class BidiUtil {
    private static Locale uiLocale = Locale.getDefault();

    /** The Java specification version as a number: 1.4, 1.8, 17, ... */
    public static double getJavaVersion() {
        return Double.parseDouble(System.getProperty("java.specification.version"));
    }

    public static void setUILocale(Locale locale) { uiLocale = locale; }

    public static ComponentOrientation getPreferredOrientation() {
        return ComponentOrientation.getOrientation(uiLocale);
    }

    /** Puts the right-to-left mark before a title. */
    public static String preorderTitleRTL(String title) {
        return title == null ? null : "\u200f" + title;
    }

    /** Marks text as running in the given direction (left-to-right or right-to-left embedding). */
    public static String applyTextOrientation(String text, ComponentOrientation orientation) {
        if (text == null || text.length() == 0) {
            return text;
        }
        return (orientation.isLeftToRight() ? "\u202a" : "\u202b") + text + "\u202c";
    }
}
