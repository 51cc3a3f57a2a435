/*
 * Runs the InstallScript event handler under the wizard runtime and checks the dialogs it shows,
 * what it removes of a previous install and which uninstall values it writes. Most tests start the
 * whole program in a child JVM through InstallerRun, with DialogUser attached as a Java agent that
 * answers dialogs in turn from the comma-separated dialog.answers list; two tests run in this JVM
 * and answer through DialogUser.start, reading the recorded dialogs from DialogUser.seen. setUp
 * runs before each test, pointing is.data.home at a fresh home that both the registry object here
 * and the child (through -Dis.data.home) use, and laying out the new product's files for the
 * post-install merge.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.installshield.project.event.InstallerOptionPane;
import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.win32.PureJavaWin32RegistryServiceImpl;

import installer.InstallerRun;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The event install script (InstallScript) called by the wizard runtime, its post-install actions and
 * its dialogs. Dialogs are answered by DialogUser (as a Java agent in the program's JVM); needs a display.
 */
public class InstallScriptTest {
    static final String UNINSTALL = "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
    /**
     * The product's uninstall key: the braced GUID as a subkey of UNINSTALL.
     */
    static final String KEY = UNINSTALL + "\\{F5DDF5A9-1E2B-3D5A-28FF-A8E2556A0473}";
    static final String FOLDERS = "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A dialog that no answer reaches fails the test after 120 seconds instead of hanging it.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(120);

    /**
     * old is the previous install's folder and product the new one; the new path matches
     * product.installLocation plus product.displayName as set in start.
     */
    File home, old, product;
    /**
     * Used both to seed keys and to check them; every call passes the same first argument 4, so
     * seeding and checks address one root.
     */
    PureJavaWin32RegistryServiceImpl registry = new PureJavaWin32RegistryServiceImpl();

    /** A fresh registry (under the data home) and the new product's files, as its install copies them. */
    @Before
    public void setUp() throws Exception {
        home = tmp.newFolder("home");
        // Set in this JVM so the registry object here reads the same home the child is given.
        System.setProperty("is.data.home", home.getPath());
        old = new File(tmp.getRoot(), "old/My Product");
        product = new File(tmp.getRoot(), "apps/My Product");
        File java = new File(product, "jre/bin/java");
        java.getParentFile().mkdirs();
        // A link to this test's own java, which startup.properties names as JAVAPATH for the
        // merge.
        Files.createSymbolicLink(java.toPath(), new File(System.getProperty("java.home"), "bin/java").toPath());
        new File(product, "lib").mkdirs();
        // Needs the compiled test classes under target/test-classes, relative to the working
        // directory.
        Files.copy(new File("target/test-classes/PackageMerge.class").toPath(), new File(product, "lib/PackageMerge.class").toPath());
        // PRODUCT_VERSION becomes the DisplayVersion value the tests expect; MERGECLASS names the
        // class run from CLASSPATH lib.
        InstallerRun.write(new File(product, "startup/startup.properties"),
            "PRODUCT_VERSION=2.5\nJAVAPATH=jre/bin/java\nCLASSPATH=lib\nMERGECLASS=PackageMerge\n");
    }

    /** A previous install: its uninstall key, folders, log, shortcuts, obsolete keys. */
    void previousInstall() throws Exception {
        InstallerRun.write(new File(old, "bin/app"), "x");
        InstallerRun.write(new File(tmp.getRoot(), "logs/install.log"), "log");
        InstallerRun.write(new File(tmp.getRoot(), "desk/My Product.lnk"), "");
        InstallerRun.write(new File(tmp.getRoot(), "start/My Product.lnk"), "");
        InstallerRun.write(new File(tmp.getRoot(), "start/Programs/My Product/a.lnk"), "");
        // The uninstall key points at the old folder and log, which onBeginInstall uses to find
        // what to remove.
        registry.createKey(4, UNINSTALL, "{F5DDF5A9-1E2B-3D5A-28FF-A8E2556A0473}");
        registry.setStringValue(4, KEY, "InstallLocation", false, old.getPath());
        registry.setStringValue(4, KEY, "DisplayName", false, "My Product");
        registry.setStringValue(4, KEY, "LogFile", false, tmp.getRoot() + "/logs/install.log");
        // Both spellings are created so the test can check that each is removed.
        registry.createKey(4, "Software\\Cisco", "CiscoNetworkAssistant");
        registry.createKey(4, "Software\\Cisco", "Cisco Network Assistant");
        // Shell Folders values redirect the common desktop and start menu into the temp folder,
        // where the old shortcuts were written.
        registry.createKey(4, FOLDERS, "Shell Folders");
        registry.setStringValue(4, FOLDERS + "\\Shell Folders", "Common Desktop", false, tmp.getRoot() + "/desk");
        registry.setStringValue(4, FOLDERS + "\\Shell Folders", "Common Start Menu", false, tmp.getRoot() + "/start");
    }

    /** The program from its start (BootMain, silent) with the install wizard, answering dialogs in turn. */
    InstallerRun run;

    String install(String answers) throws Exception {
        // setupFile.EULA_FILE names the license.txt that start writes into the run's data folder.
        return start(answers, "setupFile.EULA_FILE=license.txt",
            "wizard.beans=install", "install.class=com.installshield.product.wizardbeans.InstallAction");
    }

    String start(String answers, String... lines) throws Exception {
        run = new InstallerRun(tmp.newFolder());
        InstallerRun.write(new File(run.data, "license.txt"), "LICENSE TERMS of the product");
        // Four common lines first, then the caller's lines, hence lines.length + 4.
        String[] all = new String[lines.length + 4];
        all[0] = "eventHandler=com.installshield.project.event.InstallScript";
        all[1] = "product.beanId=Product1";
        all[2] = "product.installLocation=" + tmp.getRoot() + "/apps";
        all[3] = "product.displayName=My Product";
        System.arraycopy(lines, 0, all, 4, lines.length);
        run.wizard(all);
        // Options before "--" go to the child JVM, "-silent" after it goes to the program; the
        // returned text is the output the assertions search.
        return run.start("-Dis.data.home=" + home, "-Ddialog.answers=" + answers,
            "-javaagent:" + DialogUser.agentJar(tmp.getRoot()), "--", "-silent");
    }

    String value(String name) throws Exception {
        // Null when the value is absent, so a check can tell a missing value from an empty one.
        return registry.valueExists(4, KEY, name) ? registry.getStringValue(4, KEY, name, false) : null;
    }

    @Test
    public void installRemovesThePreviousInstallShowsTheEulaAndRegistersTheProduct() throws Exception {
        previousInstall();
        InstallerRun.write(new File(old, "appdata/phoneloads/load1"), "p");
        // The same GUID without braces or dashes, lower case: a second key that onEndInstall is
        // expected to delete.
        registry.createKey(4, UNINSTALL, "f5ddf5a91e2b3d5a28ffa8e2556a0473");
        // The first Yes answers the removal dialog, the second accepts the EULA, in the order the
        // dialogs appear.
        String out = install("Yes,Yes");
        assertEquals(out, 0, run.exit);
        // Because old holds appdata/phoneloads/load1, the phoneloads warning is shown together
        // with the previous-install notice.
        assertTrue(out, out.contains("dialog: Installer: The folder appdata\\phoneloads of the installed application holds"
            + " files, which will be removed. A previous installation of this product was found."));
        assertTrue(out, out.contains("dialog: End User License Agreement: Do you accept the license agreement ? \n \n"
            + "LICENSE TERMS of the product [Yes] [No]"));
        // onBeginInstall removed the previous install
        assertFalse(old.exists());
        assertFalse(new File(tmp.getRoot(), "logs").exists());
        assertFalse(new File(tmp.getRoot(), "desk/My Product.lnk").exists());
        assertFalse(new File(tmp.getRoot(), "start/My Product.lnk").exists());
        assertFalse(new File(tmp.getRoot(), "start/Programs/My Product").exists());
        assertFalse(registry.keyExists(4, "Software\\Cisco\\CiscoNetworkAssistant"));
        assertFalse(registry.keyExists(4, "Software\\Cisco\\Cisco Network Assistant"));
        // onInstalledProduct1 wrote the new uninstall values and ran the merge (its path has a space)
        assertEquals(product.getPath(), value("InstallLocation"));
        assertEquals("My Product", value("DisplayName"));
        assertEquals("2.5", value("DisplayVersion"));
        assertEquals(product + "\\utilities\\prelaunch\\prelaunch.exe", value("LaunchString"));
        // The merge writes the install path it was given, so equality shows the path with its
        // space arrived whole.
        assertEquals(product.getPath(), new String(Files.readAllBytes(new File(product, "merged.txt").toPath())));
        // onEndInstall deleted the temporary key
        assertFalse(registry.keyExists(4, UNINSTALL + "\\f5ddf5a91e2b3d5a28ffa8e2556a0473"));
    }

    @Test
    public void declinedEulaEndsTheInstallBeforeTheProduct() throws Exception {
        // With no previous install the EULA is the first dialog; declining it leaves exit 0 but no
        // key and no merge output.
        String out = install("No");
        assertEquals(out, 0, run.exit);
        assertTrue(out, out.contains("dialog: End User License Agreement:"));
        assertFalse(out, out.contains("dialog: Installer:"));
        assertFalse(registry.keyExists(4, KEY));
        assertFalse(new File(product, "merged.txt").exists());
    }

    @Test
    public void declinedRemovalKeepsThePreviousInstall() throws Exception {
        previousInstall();
        // "No" refuses removal; the EULA is never reached and the old files and InstallLocation
        // stay.
        String out = install("No");
        assertEquals(out, 0, run.exit);
        assertTrue(out, out.contains("dialog: Installer: The installation cannot proceed while the previous installation is present. [OK]"));
        assertFalse(out, out.contains("License"));
        assertTrue(new File(old, "bin/app").exists());
        assertEquals(old.getPath(), value("InstallLocation"));
    }

    @Test
    public void lockedFileKeepsThePreviousInstall() throws Exception {
        previousInstall();
        RandomAccessFile file = new RandomAccessFile(new File(old, "bin/app"), "rw");
        // An exclusive lock held for the whole child run, released in finally so the folder can be
        // deleted afterwards.
        FileLock lock = file.getChannel().lock();
        try {
            String out = install("Yes");
            assertEquals(out, 0, run.exit);
            assertTrue(out, out.contains("dialog: Installer: The installed application or one of its files is in use"));
            assertFalse(out, out.contains("License"));
        } finally {
            lock.release();
            file.close();
        }
        // Nothing of the previous install is removed: the file, the log and the Cisco key all
        // remain.
        assertTrue(new File(old, "bin/app").exists());
        assertTrue(new File(tmp.getRoot(), "logs/install.log").exists());
        assertTrue(registry.keyExists(4, "Software\\Cisco\\CiscoNetworkAssistant"));
    }

    /** An old folder that cannot be written (immutable, as the tests run as root) is left, not asked about forever. */
    @Test
    public void unwritableOldFolderIsLeftAndTheInstallGoesOn() throws Exception {
        previousInstall();
        // Skips rather than fails when chattr cannot run, fails, or the folder is still writable.
        Assume.assumeTrue(chattr("+i") && !old.canWrite());
        try {
            String out = install("Yes,Yes,exit");
            assertEquals(out, 0, run.exit);
            assertFalse(out, out.contains("dialog: Deleting Previous Installation"));
            assertTrue(out, out.contains("dialog: End User License Agreement:"));
        } finally {
            // Cleared in finally, or TemporaryFolder could not delete the folder.
            chattr("-i");
        }
        assertTrue(new File(old, "bin/app").exists());
    }

    boolean chattr(String flag) {
        // False on a non-zero exit or when chattr cannot be started at all.
        try {
            return new ProcessBuilder("chattr", flag, old.getPath()).start().waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void uninstallWarnsOfPhoneloadsThenRemovesTheKey() throws Exception {
        previousInstall();
        InstallerRun.write(new File(old, "appdata/phoneloads/load1"), "p");
        // The uninstall wizard runs with one answer, OK, for the phoneloads warning.
        String out = start("OK", "wizard.beans=uninstall", "uninstall.class=com.installshield.product.wizardbeans.UninstallAction");
        assertEquals(out, 0, run.exit);
        assertTrue(out, out.contains("dialog: Installer: The folder appdata\\phoneloads of the installed application holds files"));
        assertFalse(registry.keyExists(4, KEY));
    }

    @Test
    public void runningApplicationStopsTheUninstall() throws Exception {
        previousInstall();
        // a LOCK that cannot be deleted: the application holds it
        InstallerRun.write(new File(old, "utilities/LOCK/held"), "");
        String out = start("OK", "wizard.beans=uninstall", "uninstall.class=com.installshield.product.wizardbeans.UninstallAction");
        assertEquals(out, 0, run.exit);
        assertTrue(out, out.contains("dialog: Installer: The installed application or one of its files is in use"));
        // The uninstall stops before deleting the key.
        assertTrue(registry.keyExists(4, KEY));
    }

    @Test
    public void failedMergeShowsItsOutputAndLog() throws Exception {
        // With startup/fail present the merge is expected to exit 3, and the text of
        // startup/install.log to appear in the error dialog.
        InstallerRun.write(new File(product, "startup/fail"), "");
        InstallerRun.write(new File(product, "startup/install.log"), "merge error 1\nmerge error 2\n");
        // Built and run in this JVM, so DialogUser.seen here records the dialogs.
        Properties p = new Properties();
        p.setProperty("eventHandler", "com.installshield.project.event.InstallScript");
        p.setProperty("product.beanId", "Product1");
        p.setProperty("product.installLocation", tmp.getRoot() + "/apps");
        p.setProperty("product.displayName", "My Product");
        p.setProperty("wizard.beans", "install");
        p.setProperty("install.class", "com.installshield.product.wizardbeans.InstallAction");
        Wizard w = new Wizard();
        w.load(p);
        w.setUI(new SilentWizardUI());
        // seen is static and shared between tests, so it is cleared to make index 0 this test's
        // first dialog.
        DialogUser.seen.clear();
        Thread user = DialogUser.start("OK,OK");
        try {
            assertEquals(0, w.run());
        } finally {
            // Stops the answering thread even when run fails.
            user.interrupt();
        }
        String error = DialogUser.seen.get(0);
        assertTrue(error, error.startsWith("Error: PostInstallCustomActions:"));
        assertTrue(error, error.contains("merge failed"));
        assertTrue(error, error.contains("Exit value of merge process was 3"));
        assertTrue(error, error.contains("merge error 1\nmerge error 2\n"));
        assertEquals("Installer: Problem in PostInstallCustomActions [OK]", DialogUser.seen.get(1));
        // DisplayVersion is written despite the failed merge.
        assertEquals("2.5", value("DisplayVersion"));
    }

    @Test
    public void optionPaneDialogsReturnTheAnswers() throws Exception {
        DialogUser.seen.clear();
        // One answer per dialog in order; "text=42" fills the input field and Cancel makes
        // showInputDialog return null.
        Thread user = DialogUser.start("OK,OK,OK,Yes,No,text=42,Cancel");
        try {
            InstallerOptionPane.showInfoDialog(null, "T1", "info");
            InstallerOptionPane.showErrorDialog(null, "T2", "error");
            InstallerOptionPane.showWarningDialog(null, "T3", "warning");
            assertTrue(InstallerOptionPane.showConfirmationDialog(null, "T4", "sure?"));
            assertFalse(InstallerOptionPane.showConfirmationDialog(null, "T5", "sure?", 550, 330));
            assertEquals("42", InstallerOptionPane.showInputDialog(null, "T6", "value?"));
            assertNull(InstallerOptionPane.showInputDialog(null, "T7", "value?"));
        } finally {
            user.interrupt();
        }
        // Each dialog is recorded as its title, message and buttons in brackets.
        assertEquals("[T1: info [OK], T2: error [OK], T3: warning [OK], T4: sure? [Yes] [No], T5: sure? [Yes] [No], "
            + "T6: value?  [OK] [Cancel], T7: value?  [OK] [Cancel]]", DialogUser.seen.toString());
    }
}
