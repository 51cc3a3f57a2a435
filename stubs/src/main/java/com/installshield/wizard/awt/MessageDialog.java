// Stand-in for the installer framework's AWT message box: a modal dialog with a message and buttons
// ("*" marks the default button); it closes when a button is pressed.
package com.installshield.wizard.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class MessageDialog extends Dialog implements ActionListener {
    public MessageDialog(Frame parent, String message, String title, String[] buttons) {
        super(parent, title, true);
        add(new Label(message), BorderLayout.CENTER);
        Panel row = new Panel(new FlowLayout());
        for (int i = 0; i < buttons.length; i++) {
            String label = buttons[i].startsWith("*") ? buttons[i].substring(1) : buttons[i];
            Button b = new Button(label);
            b.addActionListener(this);
            row.add(b);
        }
        add(row, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { dispose(); }
        });
        pack();
        setLocationRelativeTo(parent);
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }
}
