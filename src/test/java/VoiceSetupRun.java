/*
 * Runs a wizard definition file silently in its own JVM while a daemon thread watches for showing
 * AWT dialogs. For each dialog it prints the title, labels and button labels, then fires the first
 * button's action. After the wizard returns, it prints the langinstall variable from the system
 * utility service and exits with the wizard's code. A parent process can therefore read the
 * dialogs, the variable and the outcome from the output alone.
 */
import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.system.SystemUtilService;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Child-JVM runner for the voice runtime setup tries: runs a wizard definition silently, answers each dialog as a person
 * would (prints it, presses its first button), prints langinstall at the end and exits with the wizard's code.
 */
public class VoiceSetupRun {
    public static void main(String[] args) throws Exception {
        // Polls every 100 ms; as a daemon it does not keep the JVM alive, and System.exit ends it
        // in any case.
        Thread clicker = new Thread() {
            public void run() {
                while (true) {
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++) {
                        if (windows[i] instanceof Dialog && windows[i].isShowing()) {
                            press((Dialog) windows[i]);
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        clicker.setDaemon(true);
        clicker.start();
        Wizard w = new Wizard();
        w.load(new File(args[0]));
        w.setUI(new SilentWizardUI());
        // If an action ends the JVM itself, the langinstall line below is never printed.
        int code = w.run();
        SystemUtilService sys = (SystemUtilService) w.getServices().getService("systemUtilService");
        System.out.println("langinstall=" + sys.getEnvironmentVariable("langinstall"));
        System.exit(code);
    }

    /**
     * first is a one-element array so that collect and the anonymous Runnable can both reach the
     * button that was found.
     */
    static void press(final Dialog d) {
        StringBuffer text = new StringBuffer("dialog: " + d.getTitle() + ":");
        final Button[] first = new Button[1];
        collect(d, text, first);
        System.out.println(text);
        // The click is queued on the event dispatch thread, where AWT listeners run, and calls the
        // button's first listener directly with a matching action event.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                first[0].getActionListeners()[0].actionPerformed(
                    new ActionEvent(first[0], ActionEvent.ACTION_PERFORMED, first[0].getLabel()));
            }
        });
        try {
            // Gives the dialog time to close before the next poll, which would otherwise find it
            // still showing and press it again.
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Walks depth-first in component order, so the first button is the first one found anywhere in
     * the tree, and text lists labels and buttons in that same order.
     */
    static void collect(Container c, StringBuffer text, Button[] first) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof Label) {
                text.append(" ").append(((Label) cs[i]).getText());
            } else if (cs[i] instanceof Button) {
                text.append(" [").append(((Button) cs[i]).getLabel()).append("]");
                if (first[0] == null) {
                    first[0] = (Button) cs[i];
                }
            } else if (cs[i] instanceof Container) {
                collect((Container) cs[i], text, first);
            }
        }
    }
}
