// Stand-in for the installer framework's modal text question: a prompt, a text field (type 3 hides the
// text as a password) and one button per choice; getResult is the chosen button's index, -1 when closed.
package com.installshield.wizard.swing;

import com.installshield.util.MnemonicString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Builds a modal dialog whose buttons share one listener: a click stores that button's index and
 * hides the dialog, which lets the blocked setVisible(true) call return so the caller can read
 * getResult and getTextValue. The short constructor uses a plain text field and no image or
 * branding.
 */
public class SwingTextInputDialog extends JDialog implements ActionListener {
    private JTextField field;
    private JButton[] buttons;
    private int result = -1;

    public SwingTextInputDialog(Frame owner, String title, String prompt, String text, String[] choices, int defIdx) {
        this(owner, title, prompt, 1, text, choices, defIdx, null, null);
    }

    public SwingTextInputDialog(Frame owner, String title, String prompt, int fieldType, String text,
                                String[] choices, int defIdx, Image image, String branding) {
        super(owner, title, true);
        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setContentPane(content);
        if (image != null) {
            content.add(new JLabel(new ImageIcon(image)), BorderLayout.WEST);
        }
        JPanel center = new JPanel(new BorderLayout(5, 5));
        center.add(new JFlowLabel(prompt), BorderLayout.NORTH);
        field = fieldType == 3 ? new JPasswordField(text, 30) : new JTextField(text, 30);
        center.add(field, BorderLayout.CENTER);
        content.add(center, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        if (branding != null) {
            south.add(new JISBranding(branding), BorderLayout.WEST);
        }
        JPanel row = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons = new JButton[choices.length];
        for (int i = 0; i < choices.length; i++) {
            MnemonicString m = new MnemonicString(choices[i]);
            buttons[i] = new JButton(m.toString());
            if (m.isMnemonicSpecified()) {
                buttons[i].setMnemonic(m.getMnemonicChar());
            }
            buttons[i].addActionListener(this);
            row.add(buttons[i]);
        }
        south.add(row, BorderLayout.EAST);
        content.add(south, BorderLayout.SOUTH);
        if (defIdx >= 0 && defIdx < buttons.length) {
            getRootPane().setDefaultButton(buttons[defIdx]);
        }
        pack();
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == e.getSource()) {
                result = i;
            }
        }
        setVisible(false);
    }

    public int getResult() { return result; }

    public String getTextValue() { return field.getText(); }
}
