// Stand-in for the installer framework's Swing display of the destination panel: the folder in a text field.
package com.installshield.product.wizardbeans;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.SwingWizardPanelImpl;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DestinationPanelSwingImpl extends SwingWizardPanelImpl {
    private static final String RESOURCES = "com.installshield.product.i18n.ProductResources";

    private JTextField field = new JTextField();

    public void initialize(WizardBeanEvent event) {
        JPanel box = new JPanel(new BorderLayout(0, 4));
        box.add(new JLabel(LocalizedStringResolver.resolve(RESOURCES, "DestinationPanel.description",
            new String[] {resolveString("$P(displayName)")})), BorderLayout.NORTH);
        box.add(new JLabel(LocalizedStringResolver.resolve(RESOURCES, "DestinationPanel.destinationDirectory")),
            BorderLayout.CENTER);
        box.add(field, BorderLayout.SOUTH);
        add(box, BorderLayout.NORTH);
        // what is typed is the panel's destination
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { changed(); }
            public void removeUpdate(DocumentEvent e) { changed(); }
            public void changedUpdate(DocumentEvent e) { changed(); }
        });
    }

    private void changed() {
        ((DestinationPanel) getPanel()).setDestination(field.getText());
    }

    public void entered(WizardBeanEvent event) {
        field.setText(((DestinationPanel) getPanel()).getDestination());
    }
}
