// Stand-in for the installer framework's user interface contract, as the wizard runtime drives it.
package com.installshield.wizard;

import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;

public interface WizardUI {
    String getName();

    void initialize(Wizard wizard) throws Exception;

    /**
     * Shows the current panel. Returns once the user chose: the UI calls the panel's queryEnter
     * (false: it returns at once and the wizard goes on in the same direction), then Wizard.next(),
     * previous() or cancel() (next only after the panel's queryExit allowed it).
     */
    boolean currentBeanChanged(WizardEvent event);

    /** The "please wait" display while the wizard starts (before initialize) and its end. */
    void showInitializationDialog();

    void hideInitializationDialog();

    /** Around a runnable bean's execute, which runs on the wizard's own thread. */
    void runnableBeanStarted(RunnableWizardBean bean);

    void runnableBeanStopped(RunnableWizardBean bean);

    void displayUserMessage(String title, String message, int type);

    UserInputResponse userInputRequested(UserInputRequest request);

    void finish(boolean prompt);
}
