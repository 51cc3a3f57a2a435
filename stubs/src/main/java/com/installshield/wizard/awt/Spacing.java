// Stand-in for the installer framework's empty spacer components.
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Dimension;

public class Spacing extends Component {
    private Dimension size;

    private Spacing(int width, int height) { size = new Dimension(width, height); }

    public static Component createHorizontalSpacing(int width) { return new Spacing(width, 0); }

    public static Component createVerticalSpacing(int height) { return new Spacing(0, height); }

    public Dimension getPreferredSize() { return size; }

    public Dimension getMinimumSize() { return size; }
}
