// Stand-in for the installer framework's ColumnLayout: components one below the other at their preferred
// height, each placed left, centered or filling the width (ColumnConstraints), with a gap between rows.
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

public class ColumnLayout implements LayoutManager2 {
    private int gap;
    private Hashtable constraints = new Hashtable();

    public ColumnLayout() { this(0); }

    public ColumnLayout(int gap) { this.gap = gap; }

    public void addLayoutComponent(Component comp, Object c) {
        if (c instanceof ColumnConstraints) {
            constraints.put(comp, c);
        }
    }

    public void addLayoutComponent(String name, Component comp) { }

    public void removeLayoutComponent(Component comp) { constraints.remove(comp); }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    private Dimension size(Container parent, boolean preferred) {
        int w = 0, h = 0, n = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                w = Math.max(w, d.width);
                h += d.height;
                n++;
            }
        }
        Insets in = parent.getInsets();
        return new Dimension(w + in.left + in.right, h + Math.max(0, n - 1) * gap + in.top + in.bottom);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right;
        boolean ltr = parent.getComponentOrientation().isLeftToRight();
        int y = in.top;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = c.getPreferredSize();
            ColumnConstraints cc = (ColumnConstraints) constraints.get(c);
            int placement = cc == null ? ColumnConstraints.LEFT : cc.placement;
            int w = placement == ColumnConstraints.FILL ? width : Math.min(d.width, width);
            int x = placement == ColumnConstraints.CENTER ? (width - w) / 2 : ltr ? 0 : width - w;
            c.setBounds(in.left + x, y, w, d.height);
            y += d.height + gap;
        }
    }

    public float getLayoutAlignmentX(Container target) { return 0f; }

    public float getLayoutAlignmentY(Container target) { return 0f; }

    public void invalidateLayout(Container target) { }
}
