// Stand-in for the installer framework's branding line shown above the navigation buttons.
package com.installshield.wizard.swing;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class JISBranding extends JPanel {
    public JISBranding(String branding) {
        super(new BorderLayout());
        JLabel label = new JLabel(branding == null ? "" : branding);
        label.setEnabled(false);
        add(label, BorderLayout.WEST);
    }
}
