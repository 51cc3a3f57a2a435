// Stand-in for the installer framework's console interface: each panel is shown by its console display
// (getWizardPanelImpl("console")), then Next (1), Previous (2), Cancel (3, confirmed) or Redisplay (5) is read
// from standard input; messages and questions are printed and answered there too.
package com.installshield.wizard.console;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.TTYDisplay;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.RunnableWizardBean;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;

public class ConsoleWizardUI implements WizardUI {
    private static final String RESOURCES = "com.installshield.wizard.i18n.WizardResources";

    private Wizard wizard;
    private TTYDisplay display;

    public String getName() { return "console"; }

    public void initialize(Wizard wizard) {
        this.wizard = wizard;
        display = new TTYDisplay(System.in, System.out);
    }

    public TTYDisplay getDisplay() { return display; }

    public void showInitializationDialog() { }

    public void hideInitializationDialog() { }

    public void runnableBeanStarted(RunnableWizardBean bean) {
        display.printLine(LocalizedStringResolver.resolve(RESOURCES, "AWTWizardUI.busy"));
    }

    public void runnableBeanStopped(RunnableWizardBean bean) { }

    public boolean currentBeanChanged(WizardEvent event) {
        WizardPanel panel = (WizardPanel) wizard.getCurrentBean();
        WizardBeanEvent beanEvent = new WizardBeanEvent(event, this);
        if (!panel.queryEnter(beanEvent)) {
            return true;
        }
        DefaultConsoleWizardPanelImpl impl = null;
        try {
            impl = (DefaultConsoleWizardPanelImpl) panel.getWizardPanelImpl();
            Class implClass = panel.getWizardPanelImpl("console");
            if (impl == null && implClass != null) {
                impl = (DefaultConsoleWizardPanelImpl) implClass.newInstance();
                impl.setPanel(panel);
                impl.initialize(beanEvent);
                panel.setWizardPanelImpl(impl);
            }
        } catch (Exception e) {
            panel.logEvent(this, "err", e);
        }
        panel.entered(beanEvent);
        boolean redisplay = true;
        while (true) {
            if (redisplay) {
                String title = panel.resolveString(panel.getTitle());
                display.printLine();
                if (title != null && title.trim().length() > 0) {
                    display.printLine(title);
                    display.printLine();
                }
                if (impl != null) {
                    impl.entered(beanEvent);
                    impl.consoleInteraction(display);
                }
                display.printLine();
            }
            redisplay = false;
            boolean back = wizard.hasPrevious();
            display.print(LocalizedStringResolver.resolve(RESOURCES,
                back ? "ConsoleWizardUI.choices" : "ConsoleWizardUI.firstChoices", new String[] {"1"}) + " ");
            String choice = display.readLine();
            if (choice == null) {
                // the input has ended: nobody is left to answer
                wizard.cancel();
                return true;
            }
            choice = choice.trim().length() == 0 ? "1" : choice.trim();
            if ("1".equals(choice)) {
                if (panel.queryExit(beanEvent)) {
                    panel.exited(beanEvent);
                    wizard.next();
                    return true;
                }
                redisplay = true;
            } else if ("2".equals(choice) && back) {
                wizard.previous();
                return true;
            } else if ("3".equals(choice)) {
                if (confirmExit()) {
                    wizard.cancel();
                    return true;
                }
            } else if ("5".equals(choice)) {
                redisplay = true;
            } else {
                display.printLine(LocalizedStringResolver.resolve(RESOURCES, "ConsoleWizardUI.badChoice"));
            }
        }
    }

    private boolean confirmExit() {
        String yes = LocalizedStringResolver.resolve(RESOURCES, "yes");
        String no = LocalizedStringResolver.resolve(RESOURCES, "no");
        String answer = display.prompt(LocalizedStringResolver.resolve(RESOURCES, "AWTWizardUI.exitMessage")
            + " (" + yes + "/" + no + ")", no);
        return answer != null && answer.length() > 0 && Character.toUpperCase(answer.charAt(0)) == Character.toUpperCase(yes.charAt(0));
    }

    public void displayUserMessage(String title, String message, int type) {
        display.printLine();
        display.printLine(title == null ? message : title + ": " + message);
    }

    /** Prints the question; text questions (types 5 to 9) read a text, options are chosen by number. */
    public UserInputResponse userInputRequested(UserInputRequest request) {
        display.printLine();
        display.printLine(request.getTitle());
        display.printLine(request.getPrompt());
        String text = null;
        if (request.getType() >= 5 && request.getType() <= 9) {
            text = request.getType() == 6 ? display.promptPassword(">") : display.prompt(">", request.getTextValue());
        }
        Object[] options = request.getResponseOptions();
        Object response = request.getDefaultResponse();
        if (options != null && options.length > 0) {
            int def = 0;
            for (int i = 0; i < options.length; i++) {
                display.printLine("  " + (i + 1) + ". " + options[i]);
                if (options[i].equals(response)) {
                    def = i;
                }
            }
            String choice = display.prompt(">", String.valueOf(def + 1));
            try {
                int i = Integer.parseInt(choice) - 1;
                if (i >= 0 && i < options.length) {
                    response = options[i];
                }
            } catch (NumberFormatException e) {
                // keeps the default response
            }
        }
        return text != null ? new UserInputResponse(text, response) : new UserInputResponse(response);
    }

    public void finish(boolean prompt) {
    }
}
