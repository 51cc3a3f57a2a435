/*
 * Text display panel that can write a configured message to the wizard log. execute logs the
 * resolved text whenever the panel runs and may then end the process. queryEnter logs it only when
 * GUI logging is enabled, and only once per JVM, because a static counter is shared by every
 * instance.
 */
package com.ibm.ismp.wizardx.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizardx.panels.TextDisplayPanel;

import java.io.IOException;

public class LoggingTextDisplayPanel extends TextDisplayPanel {
	private static final String copyright = "(C) Copyright IBM Corporation 2003.";

    private String logText = "";

    private static int counter = 0;

    private boolean logInGUIMode;

    public boolean isLogInGUIMode() {
        return logInGUIMode;
    }

    public void setLogInGUIMode(boolean logInGUIMode) {
        this.logInGUIMode = logInGUIMode;
    }

    public void setLogText(String logText) {
        this.logText = logText;
    }

    public String getLogText() {
        return logText;
    }

    public void execute(WizardBeanEvent event) {
        String logText = getLogText();

        if (!logText.equals("")) {
            logEvent(this, "msg1", resolveString(logText));
        }

        int navigationOptions = getNavigationOptions();

        // The message is logged first so that it is recorded before System.exit ends the process
        // with status 1, which happens when the navigation options equal 4.
        if (navigationOptions == 4) {
            System.exit(1);
        }
     }

    public boolean queryEnter(WizardBeanEvent event) {
        if (isLogInGUIMode()) {
            String logText = getLogText();

            // The post-increment runs on every GUI-mode entry before the text check. Only the very
            // first entry across all instances can log, and an empty text on that entry uses up
            // the one chance.
            if (counter++ == 0 && !logText.equals("")) {
                logEvent(this, "msg1", resolveString(logText));
            }
        }

        return true;
    }

    /**
     * Specifies how this bean is built; the TextDisplayPanel class
     * is included in the build.
     */
    public void build(WizardBuilderSupport support) {
        super.build(support);

        try {
            support.putClass("com.installshield.wizardx.panels.TextDisplayPanel");
        } catch (IOException e) {
            support.logEvent(this, "err", e);
        }
    }
}
