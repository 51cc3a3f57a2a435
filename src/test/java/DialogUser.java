import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

/**
 * The person at the screen in the event install script's tries: answers each dialog that shows by pressing the button named by
 * the next answer (after "text=": types that into the dialog's field and presses OK; "exit" ends the program),
 * printing the dialog first.
 * In a child JVM it runs as a Java agent (premain), in process through start.
 */
public class DialogUser {
    /** Dialogs seen, with what they said, in order. */
    public static final List<String> seen = new ArrayList<String>();

    public static void premain(String args) {
        start(System.getProperty("dialog.answers", ""));
    }

    /** A jar naming this class as agent, for -javaagent: (the class itself comes from the class path). */
    public static File agentJar(File dir) throws Exception {
        Manifest m = new Manifest();
        m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        m.getMainAttributes().put(new Attributes.Name("Premain-Class"), "DialogUser");
        File jar = new File(dir, "dialog-user.jar");
        new JarOutputStream(new FileOutputStream(jar), m).close();
        return jar;
    }

    public static Thread start(String answers) {
        final String[] list = answers.length() == 0 ? new String[0] : answers.split(",");
        Thread t = new Thread() {
            public void run() {
                Map<Window, Boolean> done = new IdentityHashMap<Window, Boolean>();
                int next = 0;
                while (!isInterrupted()) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && !done.containsKey(w)) {
                            done.put(w, Boolean.TRUE);
                            answer((JDialog) w, next < list.length ? list[next++] : "");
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
        t.setDaemon(true);
        t.start();
        return t;
    }

    static void answer(JDialog d, String answer) {
        List<AbstractButton> buttons = new ArrayList<AbstractButton>();
        List<JTextComponent> texts = new ArrayList<JTextComponent>();
        collect(d.getContentPane(), buttons, texts);
        StringBuilder said = new StringBuilder(d.getTitle() + ":");
        for (JTextComponent t : texts) {
            said.append(' ').append(t.getText());
        }
        for (AbstractButton b : buttons) {
            said.append(" [").append(b.getText()).append(']');
        }
        synchronized (seen) {
            seen.add(said.toString());
        }
        System.out.println("dialog: " + said);
        if (answer.equals("exit")) {
            System.exit(7); // "exit": the person gives up and ends the program
        }
        if (answer.startsWith("text=")) {
            texts.get(texts.size() - 1).setText(answer.substring(5));
            answer = "OK";
        }
        AbstractButton press = buttons.get(0);
        for (AbstractButton b : buttons) {
            if (b.getText().equals(answer)) {
                press = b;
            }
        }
        final AbstractButton b = press;
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    static void collect(Container c, List<AbstractButton> buttons, List<JTextComponent> texts) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton) {
                if (((AbstractButton) k).getText().length() > 0) {
                    buttons.add((AbstractButton) k); // not the scroll bars' arrows
                }
            } else if (k instanceof JTextComponent) {
                texts.add((JTextComponent) k);
            } else if (k instanceof Container) {
                collect((Container) k, buttons, texts);
            }
        }
    }
}
