// Stand-in for the installer framework's silent mode: panels are entered and left without display.
package com.installshield.wizard;

import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;

public class SilentWizardUI implements WizardUI {
    private Wizard wizard;

    public String getName() { return "silent"; }

    public void initialize(Wizard wizard) { this.wizard = wizard; }

    public void showInitializationDialog() { }
    public void hideInitializationDialog() { }
    public void runnableBeanStarted(RunnableWizardBean bean) { }
    public void runnableBeanStopped(RunnableWizardBean bean) { }

    public boolean currentBeanChanged(WizardEvent event) {
        WizardPanel panel = (WizardPanel) wizard.getCurrentBean();
        WizardBeanEvent beanEvent = new WizardBeanEvent(event, this);
        if (!panel.queryEnter(beanEvent)) {
            return true;
        }
        panel.entered(beanEvent);
        panel.execute(beanEvent);
        if (panel.queryExit(beanEvent)) {
            panel.exited(beanEvent);
            wizard.next();
        } else {
            System.err.println("Panel \"" + panel.getBeanId() + "\" cannot be left in silent mode: the wizard ends.");
            wizard.cancel();
        }
        return true;
    }

    public void displayUserMessage(String title, String message, int type) {
        System.out.println(title + ": " + message);
    }

    /** Silent mode answers with the request's default response. */
    public UserInputResponse userInputRequested(UserInputRequest request) {
        return new UserInputResponse(request.getDefaultResponse());
    }

    public void finish(boolean prompt) {
    }
}
