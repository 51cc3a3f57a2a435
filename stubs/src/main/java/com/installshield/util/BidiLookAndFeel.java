// Stand-in for the installer framework's right-to-left look-and-feel adjustments; Swing's own defaults
// already follow each component's orientation, so there is nothing to change.
package com.installshield.util;

public class BidiLookAndFeel {
    public static void adjustUIDefaults() {
    }
}
