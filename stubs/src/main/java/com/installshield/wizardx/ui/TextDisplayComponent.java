// Stand-in for the installer framework's text display component of extended panels: it keeps its text, and
// createComponentUI builds the Swing display (a wrapped, read-only text area).
package com.installshield.wizardx.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class TextDisplayComponent extends JPanel {
    private String text;
    private boolean wrap;
    private JTextArea area;

    public TextDisplayComponent(String text, boolean wrap) {
        super(new BorderLayout());
        setOpaque(false);
        this.text = text;
        this.wrap = wrap;
    }

    public void createComponentUI() {
        area = new JTextArea(text);
        area.setEditable(false);
        area.setFocusable(false);
        area.setOpaque(false);
        area.setLineWrap(wrap);
        area.setWrapStyleWord(wrap);
        area.setFont(UIManager.getFont("Label.font"));
        area.setColumns(wrap ? 40 : 0);
        add(area, BorderLayout.CENTER);
    }

    public String getText() { return text; }

    public void setText(String text) {
        this.text = text;
        if (area != null) {
            area.setText(text);
        }
    }
}
