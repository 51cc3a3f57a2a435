/*
 * Drives a real Swing wizard with two panels on a background thread, while the test thread polls
 * the Next button, changes folder fields on the event thread and clicks Next. The Java panel must
 * refuse a folder that holds no java file and accept one that does. After both clicks the wizard
 * ends, and both chosen folders are read back from the product tree.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.util.Properties;

import javax.swing.AbstractButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Java home and application server home panels in the Swing wizard. */
public class BrowseHomePanelsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SwingWizardUI ui;

    private interface Check {
        boolean holds();
    }

    /**
     * Polls at most 200 times with 50 ms pauses, about ten seconds, then asserts once more so that
     * a condition that never holds fails the test.
     */
    private static void await(Check check) throws Exception {
        for (int i = 0; i < 200 && !check.holds(); i++) {
            Thread.sleep(50);
        }
        assertTrue(check.holds());
    }

    /**
     * invokeAndWait blocks until the runnable has run on the event thread, so the following await
     * starts only after the field has changed.
     */
    private void onEventThread(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    private Component next() {
        return ui.getNavigationController().next();
    }

    @Test
    public void javaFolderIsCheckedAndBothLocationsAreStored() throws Exception {
        final File empty = tmp.newFolder("empty");
        final File bin = tmp.newFolder("jdk", "bin");
        new File(bin, "java").createNewFile();
        Properties p = new Properties();
        p.setProperty("wizard.beans", "javaHome,wasHome");
        p.setProperty("javaHome.class", "BrowseJavaHomeWizardPanel");
        p.setProperty("wasHome.class", "BrowseWASHomeWizardPanel");
        // exit is overridden with an empty body, so any call to it returns without doing anything.
        final Wizard w = new Wizard() {
            public void exit(int code) {
            }
        };
        w.load(p);
        ui = new SwingWizardUI();
        w.setUI(ui);
        // run blocks until the wizard finishes, so it gets its own thread while this one steers
        // the UI.
        Thread run = new Thread() {
            public void run() {
                try {
                    w.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        run.start();
        final BrowseJavaHomeWizardPanel javaHome = (BrowseJavaHomeWizardPanel) w.getWizardTree().getBean("javaHome");
        await(new Check() {
            public boolean holds() { return javaHome.ui != null && next().isEnabled(); }
        });
        // prefilled with the running JVM's bin folder, which holds java
        assertEquals(System.getProperty("java.home") + "/bin", javaHome.dic_javahomeFolderEntry.getDirectoryName());
        onEventThread(new Runnable() {
            public void run() { javaHome.dic_javahomeFolderEntry.setDirectoryName(empty.getPath()); }
        });
        await(new Check() {
            public boolean holds() { return !next().isEnabled(); }
        });
        // queryExit(null) refuses to leave the panel while the chosen folder holds no java file,
        // matching the disabled Next.
        assertFalse(javaHome.queryExit(null));
        onEventThread(new Runnable() {
            public void run() { javaHome.dic_javahomeFolderEntry.setDirectoryName(bin.getPath()); }
        });
        await(new Check() {
            public boolean holds() { return next().isEnabled(); }
        });
        onEventThread(new Runnable() {
            public void run() { ((AbstractButton) next()).doClick(); }
        });

        final BrowseWASHomeWizardPanel wasHome = (BrowseWASHomeWizardPanel) w.getWizardTree().getBean("wasHome");
        await(new Check() {
            public boolean holds() { return wasHome.ui != null && next().isEnabled(); }
        });
        onEventThread(new Runnable() {
            // The application server folder is taken as typed; this path does not need to exist
            // for Next to finish the wizard.
            public void run() { wasHome.washomeInputComponent.setDirectoryName("/opt/was"); }
        });
        onEventThread(new Runnable() {
            public void run() { ((AbstractButton) next()).doClick(); }
        });
        // join waits at most ten seconds; isAlive then shows whether the second Next really ended
        // the wizard.
        run.join(10000);
        ui.getFrame().dispose();
        assertFalse(run.isAlive());
        assertEquals(bin.getPath(), w.getProductTree().getProperty("javaLocation"));
        assertEquals("/opt/was", w.getProductTree().getProperty("wasLocation"));
    }
}
