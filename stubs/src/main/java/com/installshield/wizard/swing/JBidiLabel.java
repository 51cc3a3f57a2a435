// Stand-in for the installer framework's label for right-to-left text.
package com.installshield.wizard.swing;

import javax.swing.JLabel;

public class JBidiLabel extends JLabel {
    public JBidiLabel() { }

    public JBidiLabel(String text, int alignment) { super(text, alignment); }
}
