/*
 * Exercises the wizard's Swing, console and silent interfaces, plus two widgets, with a definition
 * loaded from the wizardui/wizard.properties resource. Swing runs happen in a child SwingWizardRun
 * JVM driven by a list of scripted steps, and its output is matched against lines such as "shown
 * <panel> back=.. next=..". Console runs swap System.in and System.out in this JVM and feed in
 * typed answers. Widget tests build components on the event dispatch thread through onEdt, which
 * rethrows failures raised there. java.io.tmpdir is saved and restored around each test because
 * console runs point it at the per-test folder.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.awt.AWTTree;
import com.installshield.wizard.awt.AWTTreeListener;
import com.installshield.wizard.awt.AWTTreeNode;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.swing.JBidiFileChooser;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Swing and console interfaces, JBidiFileChooser, AWTTree and Launcher (run under xvfb-run). */
public class WizardUITest {
    private File tmp;
    private String oldTmp;

    @Before
    public void setUp() throws Exception {
        // createTempFile reserves a unique name; the file is then deleted and recreated as a
        // folder under that name.
        tmp = File.createTempFile("wizardui", "");
        tmp.delete();
        tmp.mkdirs();
        oldTmp = System.getProperty("java.io.tmpdir");
    }

    @After
    public void tearDown() {
        System.setProperty("java.io.tmpdir", oldTmp);
    }

    private static Properties definition() throws Exception {
        Properties p = new Properties();
        // Reading through a UTF-8 Reader keeps non-ASCII panel text intact;
        // Properties.load(InputStream) would assume ISO-8859-1 instead.
        Reader r = new InputStreamReader(WizardUITest.class.getResourceAsStream("/wizardui/wizard.properties"), "UTF-8");
        p.load(r);
        r.close();
        return p;
    }

    /** Runs SwingWizardRun with the test definition and these steps in a child JVM; returns exit code and output. */
    private String[] swing(String[] steps) throws Exception {
        File def = new File(tmp, "wizard.properties");
        definition().store(new java.io.FileOutputStream(def), null);
        Vector cmd = new Vector();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        // The child's temporary folder is the per-test folder, as in the console runs.
        cmd.add("-Djava.io.tmpdir=" + tmp);
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("SwingWizardRun");
        cmd.add(def.getPath());
        for (int i = 0; i < steps.length; i++) {
            cmd.add(steps[i]);
        }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The output is drained to end of stream before waitFor so the child cannot block on a
        // full pipe; read returns -1 at the end, which ends the loop.
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        // Index 0 holds the exit code as text and index 1 the whole output, which the tests use as
        // the assertion message.
        return new String[] {String.valueOf(p.waitFor()), out.toString()};
    }

    @Test
    public void swingShowsPanelsAndFinishes() throws Exception {
        String[] r = swing(new String[] {"see:Welcome", "next", "see:Second", "next"});
        assertEquals(r[1], "0", r[0]);
        assertTrue(r[1], r[1].contains("shown Welcome back=false next=true"));
        assertTrue(r[1], r[1].contains("shown Second back=true next=true"));
        // The final next finishes the wizard, and the install step's launcher then only reports
        // that this platform has none.
        assertTrue(r[1], r[1].contains("No launcher is defined for this platform"));
    }

    /** Back from the first panel does nothing; Cancel refused stays; a refusing queryExit keeps the panel; Finish ends with 0. */
    @Test
    public void swingNavigationRules() throws Exception {
        String[] r = swing(new String[] {"stamp:now", "see:Welcome", "back", "see:Welcome", "next", "see:Second", "back",
            "see:Welcome", "cancel", "dialog:No", "next", "see:Second", "next", "see:Check", "cancel", "dialog:OK",
            "see:Check", "stamp:old", "cancel"});
        assertEquals(r[1], "0", r[0]);
        assertTrue(r[1], r[1].contains("shown Check back=true next=false"));
        // Splitting yields one more piece than there are matches, so two occurrences give 3 pieces
        // and a count of 2. Trailing empty pieces are dropped, but the output goes on after each
        // match.
        assertEquals(r[1], 2, r[1].split("shown Check").length - 1);
        assertEquals(r[1], 3, r[1].split("shown Welcome back=false").length - 1);
    }

    @Test
    public void swingCancelConfirmedExits1000() throws Exception {
        String[] r = swing(new String[] {"see:Welcome", "cancel", "dialog:Yes"});
        assertEquals(r[1], String.valueOf(1000 & 0xff), r[0]); // Wizard.exit(1000); the OS keeps 8 bits
        assertFalse(r[1], r[1].contains("No launcher"));
    }

    private String console(String input, int expectedCode) throws Exception {
        // The console run and the check panel use the per-test folder as their temporary folder;
        // tearDown resets it.
        System.setProperty("java.io.tmpdir", tmp.getPath());
        InputStream oldIn = System.in;
        PrintStream oldOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The input is encoded in the platform charset, and each line answers one prompt in
            // turn.
            System.setIn(new ByteArrayInputStream(input.getBytes()));
            System.setOut(new PrintStream(out, true));
            Wizard w = new Wizard();
            w.load(definition());
            w.setUI(new ConsoleWizardUI());
            // The captured output becomes the assertion message, so a wrong exit code shows the
            // whole dialogue.
            assertEquals(out.toString(), expectedCode, w.run());
        } finally {
            System.setIn(oldIn);
            System.setOut(oldOut);
        }
        return out.toString();
    }

    @Test
    public void consoleShowsPanelsAndFinishes() throws Exception {
        String out = console("1\n\n", 0);
        assertTrue(out, out.contains("Welcome"));
        assertTrue(out, out.contains("First panel of WizardUI"));
        assertTrue(out, out.contains("Second panel"));
    }

    /** Back from the first panel is refused; Cancel refused, then confirmed; the check panel refuses Next while running. */
    @Test
    public void consoleNavigationRules() throws Exception {
        // The file holds a time 60000 ms in the future, in the folder that console() makes
        // java.io.tmpdir, so the check panel treats the program as running and the output contains
        // "The program is running.".
        FileWriter w = new FileWriter(new File(tmp, "receitanet.tmp"));
        w.write(String.valueOf(System.currentTimeMillis() + 60000));
        w.close();
        // The final "y" confirms cancellation, so the expected exit code is 1 rather than 0.
        String out = console("2\n1\n2\n3\nn\n1\n1\n1\n3\ny\n", 1);
        assertTrue(out, out.contains("Please type one of the numbers shown."));
        assertEquals(out, 2, out.split("Second panel").length - 1);
        assertEquals(out, 2, out.split("First panel").length - 1);
        assertEquals(out, 2, out.split("Aviso").length - 1);
        assertTrue(out, out.contains("The program is running."));
    }

    @Test
    public void fileChooserShowsAndSelects() throws Exception {
        final File f = new File(tmp, "chosen.txt");
        f.createNewFile();
        final JBidiFileChooser chooser = new JBidiFileChooser();
        // The chooser is built, shown and driven on the event dispatch thread, as Swing requires.
        onEdt(new Runnable() {
            public void run() {
                JFrame frame = new JFrame();
                frame.getContentPane().add(chooser);
                frame.pack();
                frame.setVisible(true);
                chooser.setCurrentDirectory(tmp);
                chooser.setSelectedFile(f);
                // invalidate followed by validate forces a layout pass with the file already
                // selected, before approval.
                chooser.invalidate();
                frame.validate();
                chooser.approveSelection();
                frame.dispose();
            }
        });
        // Canonical files are compared so that a temporary folder reached through a symbolic link
        // still matches.
        assertEquals(f.getCanonicalFile(), chooser.getSelectedFile().getCanonicalFile());
        assertTrue(chooser.getName(f).contains("chosen.txt"));
    }

    /** The open dialog with no parent component shows, and Cancel closes it. */
    @Test
    public void fileChooserOpensWithoutParent() throws Exception {
        final JBidiFileChooser chooser = new JBidiFileChooser();
        // While the modal dialog blocks this thread, the timer fires on the event thread every 100
        // ms. Once the chooser is showing it stops itself and cancels, so showOpenDialog returns
        // CANCEL_OPTION instead of waiting forever.
        final Timer cancel = new Timer(100, null);
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (chooser.isShowing()) {
                    cancel.stop();
                    chooser.cancelSelection();
                }
            }
        });
        cancel.start();
        assertEquals(JFileChooser.CANCEL_OPTION, chooser.showOpenDialog(null));
    }

    @Test
    public void treeExpandsCollapsesAndReportsChecks() throws Exception {
        final AWTTree tree = new AWTTree("Features");
        // A one-element array lets the anonymous Runnable hand the node back, because captured
        // locals must be final.
        final AWTTreeNode[] box = new AWTTreeNode[1];
        final Vector changed = new Vector();
        tree.addTreeListener(new AWTTreeListener() {
            // Each event is recorded as "caption=state", so the final list shows exactly which
            // events fired and with what state.
            public void nodeStateChanged(AWTTree t, AWTTreeNode node) { changed.add(node.getCaption() + "=" + node.getState()); }
        });
        onEdt(new Runnable() {
            public void run() {
                box[0] = tree.addCheckbox(tree.getRoot(), "Docs", false);
                Frame frame = new Frame();
                frame.add(tree);
                frame.pack();
                frame.setVisible(true);
                // The checkbox sits somewhere inside the node's view and is found by a depth-first
                // search.
                Checkbox cb = (Checkbox) findType((Container) box[0].getView(), Checkbox.class);
                // Dispatching the ItemEvent directly reaches the tree's listeners without real
                // mouse input.
                cb.dispatchEvent(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb, ItemEvent.SELECTED));
                Container rootView = (Container) tree.getRoot().getView();
                // The tree's layout places the expand button first in the root view's first child;
                // the root view's second child holds the child nodes.
                Component button = ((Container) rootView.getComponent(0)).getComponent(0);
                Component children = rootView.getComponent(1);
                assertTrue(children.isVisible());
                // Each press of the button toggles the visibility of the children: first hidden,
                // then shown again.
                button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK,
                    button.getWidth() / 2, button.getHeight() / 2, 1, false));
                assertFalse(children.isVisible());
                button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK,
                    button.getWidth() / 2, button.getHeight() / 2, 1, false));
                assertTrue(children.isVisible());
                frame.dispose();
            }
        });
        // Exactly one change is reported, so the expand and collapse presses fire no node-state
        // events.
        assertEquals("[Docs=1]", changed.toString());
        assertEquals(1, box[0].getState());
    }

    @Test
    public void launcherWithoutPlatformExtraOnlyLogs() throws Exception {
        Properties p = definition();
        // An uninstall step follows the install, so the launcher is reached in both directions.
        p.setProperty("wizard.beans", "install,uninstall");
        p.setProperty("uninstall.class", "com.installshield.product.wizardbeans.UninstallAction");
        PrintStream oldErr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        try {
            System.setErr(new PrintStream(err, true));
            Wizard w = new Wizard();
            w.load(p);
            w.setUI(new SilentWizardUI());
            assertEquals(0, w.run());
        } finally {
            System.setErr(oldErr);
        }
        // The launcher's message appears on stderr at the msg1 level, and nothing is logged at the
        // err level.
        assertTrue(err.toString(), err.toString().contains("(msg1) com.installshield.product.actions.Launcher: No launcher"));
        assertFalse(err.toString(), err.toString().contains("(err)"));
    }

    /**
     * Returns the first component of the given class in depth-first order, or null when there is
     * none.
     */
    private static Component findType(Container c, Class type) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof Container && findType((Container) child, type) != null) {
                return findType((Container) child, type);
            }
        }
        return null;
    }

    private static void onEdt(Runnable r) throws Exception {
        try {
            EventQueue.invokeAndWait(r);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // AssertionError is not an Exception, so it is wrapped with its cause; other
            // exceptions are rethrown as they are, so JUnit reports the original failure.
            throw (Exception) (e.getTargetException() instanceof Exception ? e.getTargetException() : new Exception(e.getTargetException()));
        }
    }
}
