// Stand-in for the installer framework's directory input of extended panels: a label, a text field for the
// directory and a Browse button that picks a directory in the framework's file chooser.
package com.installshield.wizardx.ui;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.MnemonicString;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.swing.JBidiFileChooser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DirectoryInputComponent extends JPanel implements ActionListener {
    private String label = "";
    private TextInputComponent input = new TextInputComponent(1, 30, false);
    private FileService fileService;

    public DirectoryInputComponent() {
        super(new BorderLayout(5, 5));
        setOpaque(false);
    }

    public void createComponentUI() {
        if (label != null && label.length() > 0) {
            add(new JLabel(label), BorderLayout.NORTH);
        }
        input.createComponentUI();
        add(input, BorderLayout.CENTER);
        MnemonicString caption = new MnemonicString(
            LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "browseWithMn"));
        JButton browse = new JButton(caption.toString());
        if (caption.isMnemonicSpecified()) {
            browse.setMnemonic(caption.getMnemonicChar());
        }
        browse.addActionListener(this);
        add(browse, BorderLayout.EAST);
    }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    public String getDirectoryName() { return input.getText(); }
    public void setDirectoryName(String name) { input.setText(name); }

    public void setFileService(FileService fileService) { this.fileService = fileService; }

    public TextInputComponent getInputComponent() { return input; }

    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JBidiFileChooser();
        chooser.setCurrentDirectory(new File(getDirectoryName()));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            setDirectoryName(chooser.getSelectedFile().getPath());
        }
    }
}
