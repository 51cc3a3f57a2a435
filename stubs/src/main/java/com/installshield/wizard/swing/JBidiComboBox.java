// Stand-in for the installer framework's combo box for right-to-left text.
package com.installshield.wizard.swing;

import javax.swing.JComboBox;

public class JBidiComboBox extends JComboBox {
}
