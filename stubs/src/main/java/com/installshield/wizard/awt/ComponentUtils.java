// Stand-in for the installer framework's component helpers.
package com.installshield.wizard.awt;

public class ComponentUtils {
    /** Pads a short button caption with spaces on both sides so that the buttons get a similar width. */
    public static String padButtonCaption(String caption) {
        StringBuffer b = new StringBuffer(caption);
        while (b.length() < 10) {
            b.insert(0, ' ').append(' ');
        }
        return b.toString();
    }
}
