// Stand-in for the installer framework's constraints of ColumnLayout: how a row's component is placed.
package com.installshield.wizard.awt;

public class ColumnConstraints {
    static final int LEFT = 0, CENTER = 1, FILL = 2;

    final int placement;

    ColumnConstraints(int placement) { this.placement = placement; }

    /** The component takes the whole width of the column. */
    public static ColumnConstraints createHorizontalFill() { return new ColumnConstraints(FILL); }

    /** The component keeps its preferred width and is centered. */
    public static ColumnConstraints createCenterAlign() { return new ColumnConstraints(CENTER); }
}
