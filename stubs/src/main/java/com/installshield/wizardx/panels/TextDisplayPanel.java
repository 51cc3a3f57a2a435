// Stand-in for the installer framework's panel that shows a text (HTML allowed), through
// TextDisplayPanelSwingImpl and TextDisplayPanelConsoleImpl.
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardPanel;

public class TextDisplayPanel extends WizardPanel {
    private String text = "";

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    /** True when the text holds HTML tags. */
    boolean isHtml(String s) {
        return s != null && java.util.regex.Pattern.compile("<[a-zA-Z][^>]*>").matcher(s).find();
    }
}
