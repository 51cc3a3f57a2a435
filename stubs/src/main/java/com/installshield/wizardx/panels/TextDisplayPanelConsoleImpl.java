// Stand-in for the installer framework's console display of TextDisplayPanel: the resolved text, HTML tags
// removed (line and paragraph breaks kept).
package com.installshield.wizardx.panels;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

public class TextDisplayPanelConsoleImpl extends DefaultConsoleWizardPanelImpl {
    protected void consoleInteraction(TTYDisplay display) {
        TextDisplayPanel panel = (TextDisplayPanel) getPanel();
        String text = resolveString(panel.getText());
        if (panel.isHtml(text)) {
            text = text.replaceAll("(?i)<br\\s*/?>|<p\\b[^>]*>|</li>|</h\\d>", "\n").replaceAll("<[^>]*>", "")
                .replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&nbsp;", " ").replaceAll("&amp;", "&").trim();
        }
        display.printLine(text);
    }
}
