// Stand-in for the installer framework's content pane painting the wizard image behind the panels.
package com.installshield.wizard.swing;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class BackgroundImagePanel extends JPanel {
    private ImageIcon icon;
    private boolean scaled;

    public BackgroundImagePanel(ImageIcon icon, boolean resizable) {
        this.icon = icon;
        this.scaled = resizable;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (scaled) {
            g.drawImage(icon.getImage(), 0, 0, getWidth(), getHeight(), this);
        } else {
            g.drawImage(icon.getImage(), 0, 0, this);
        }
    }
}
