// Stand-in for the installer framework's AWT panel with empty margins.
package com.installshield.wizard.awt;

import java.awt.Insets;
import java.awt.Panel;

public class InsetsPanel extends Panel {
    private Insets insets;

    public InsetsPanel(int top, int left, int bottom, int right) {
        insets = new Insets(top, left, bottom, right);
    }

    public Insets getInsets() { return insets; }
}
