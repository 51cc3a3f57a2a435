// Stand-in for the installer framework's Swing display of TextDisplayPanel: the resolved text (HTML shown as
// such), scrolled when long; the text is read again each time the panel is entered.
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.SwingWizardPanelImpl;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class TextDisplayPanelSwingImpl extends SwingWizardPanelImpl {
    private JEditorPane view = new JEditorPane();

    public void initialize(WizardBeanEvent event) {
        view.setEditable(false);
        view.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        view.setFont(UIManager.getFont("Label.font"));
        JScrollPane scroll = new JScrollPane(view);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        add(scroll, BorderLayout.CENTER);
    }

    public void entered(WizardBeanEvent event) {
        TextDisplayPanel panel = (TextDisplayPanel) getPanel();
        String text = resolveString(panel.getText());
        view.setContentType(panel.isHtml(text) ? "text/html" : "text/plain");
        view.setText(text);
        view.setCaretPosition(0);
    }
}
