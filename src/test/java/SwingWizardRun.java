/*
 * Drives a wizard definition through the Swing interface so another process can watch it. main
 * loads the definition from args[0], binds it to the shared ui, and starts a background thread
 * that passes each remaining argument to step; then it runs the wizard on the main thread. step
 * polls with pause until a panel label or dialog button appears, or clicks a navigation button
 * through click, which hands the click to the event thread. Any failure or timeout in a step ends
 * the process with 99.
 */
import com.installshield.wizard.Wizard;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Runs a wizard definition (args[0]) in the Swing interface while a second thread plays the steps (args[1..]):
 * see:TITLE waits for that panel and prints its navigation state, next/back/cancel click the buttons,
 * dialog:TEXT clicks that button of the open dialog, stamp:now|old writes receitanet.tmp (SerproTextDisplayPanel's running check).
 */
public class SwingWizardRun {
    /**
     * Shared by the main thread, which runs the wizard in it, and the step thread, which reads its
     * frame and navigation controller.
     */
    static SwingWizardUI ui = new SwingWizardUI();

    public static void main(final String[] args) throws Exception {
        final Wizard wizard = new Wizard();
        wizard.load(new File(args[0]));
        wizard.setUI(ui);
        // The steps need their own thread because wizard.run() blocks until the wizard ends; they
        // can start before the frame exists, so every waiting step polls.
        new Thread() {
            public void run() {
                try {
                    for (int i = 1; i < args.length; i++) {
                        step(args[i]);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    // A non-zero exit lets the caller notice the failure instead of being left
                    // with a wizard waiting for input.
                    System.exit(99);
                }
            }
        }.start();
        wizard.exit(wizard.run());
    }

    static void step(String s) throws Exception {
        // The text after the first colon; next, back and cancel have no colon, so indexOf gives -1
        // and the whole string is kept.
        String arg = s.substring(s.indexOf(':') + 1);
        if (s.startsWith("see:")) {
            // Loops while the title label is missing, or while next is off and cancel is still of
            // the cancel type; a last panel passes with next off once its cancel type changes.
            for (int i = 0; find(ui.getFrame(), JLabel.class, arg) == null || !nav().next().isEnabled()
                    && nav().getCancelType() == AWTWizardUI.NavigationController.CANCEL_TYPE; i++) {
                pause(i);
            }
            System.out.println("shown " + arg + " back=" + nav().back().isEnabled() + " next=" + nav().next().isEnabled());
        } else if (s.startsWith("dialog:")) {
            AbstractButton b = null;
            for (int i = 0; b == null; i++) {
                Window[] w = Window.getWindows();
                for (int j = 0; j < w.length && b == null; j++) {
                    if (w[j] instanceof JDialog && w[j].isShowing()) {
                        b = (AbstractButton) find(w[j], AbstractButton.class, arg);
                    }
                }
                pause(i);
            }
            click(b);
        } else if (s.startsWith("stamp:")) {
            // now stores the current time plus 60000 ms (one minute ahead); any other argument
            // stores 0.
            FileWriter w = new FileWriter(new File(System.getProperty("java.io.tmpdir"), "receitanet.tmp"));
            w.write(arg.equals("now") ? String.valueOf(System.currentTimeMillis() + 60000) : "0");
            w.close();
        } else {
            // Any step other than next or back clicks cancel.
            Thread.sleep(300);
            click((AbstractButton) (s.equals("next") ? nav().next() : s.equals("back") ? nav().back() : nav().cancel()));
        }
    }

    static AWTWizardUI.NavigationController nav() { return ui.getNavigationController(); }

    static void pause(int i) throws InterruptedException {
        // Each caller counts its own rounds from 0, so a step fails after 201 rounds of 50 ms,
        // about ten seconds.
        if (i > 200) {
            throw new IllegalStateException("timed out");
        }
        Thread.sleep(50);
    }

    static void click(final AbstractButton b) throws Exception {
        // Swing components must be touched on the event dispatch thread; this returns before the
        // click has happened.
        EventQueue.invokeLater(new Runnable() {
            public void run() { b.doClick(); }
        });
    }

    /** The showing component of this type whose text is text (labels, buttons), or null. */
    static Component find(Component c, Class type, String text) {
        // A hidden component and its whole subtree are skipped, so text on a panel that is not
        // shown never matches.
        if (c == null || !c.isShowing()) {
            return null;
        }
        String t = c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
        // Leading and trailing spaces are ignored; otherwise the match is exact and case
        // sensitive.
        if (type.isInstance(c) && t != null && t.trim().equals(text)) {
            return c;
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component found = find(children[i], type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
