// Stand-in for the installer framework's multi-line label that wraps its text at word breaks.
package com.installshield.wizard.swing;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class JFlowLabel extends JTextArea {
    public JFlowLabel(String text) {
        super(text, 0, text != null && text.length() > 60 ? 50 : 0);
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        setFont(UIManager.getFont("Label.font"));
        setFocusable(false);
    }
}
