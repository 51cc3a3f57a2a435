// Stand-in for the installer framework's help window: the help page (HTML) of a URL or file.
package com.installshield.wizard.swing;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class SwingHelpViewer extends JDialog {
    public SwingHelpViewer(Frame owner, String title, String url) {
        super(owner, title, false);
        JEditorPane page = new JEditorPane();
        page.setEditable(false);
        try {
            page.setPage(url.indexOf(':') > 1 ? new java.net.URL(url) : new File(url).toURI().toURL());
        } catch (IOException e) {
            page.setText(e.toString());
        }
        getContentPane().add(new JScrollPane(page));
        setSize(500, 400);
        setLocationRelativeTo(owner);
    }
}
