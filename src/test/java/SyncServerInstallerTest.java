/*
 * Runs the whole installer as its users start it. installer copies the shipped definition into
 * fresh media with extra lines appended. InstallerRun starts it with JVM options, wizard arguments
 * and scripted console input, and each test checks the output and exit code. linuxFiles and
 * seedRegistry prepare the home folder, server folders and registry data that the detection
 * actions read, and setupLog writes a finished setup log. swing runs SwingWizardRun in a child
 * JVM, which shows the panels and moves through them by clicks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.win32.Win32RegistryService;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import installer.InstallerRun;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The synchronization server installer as its users start it: BootMain with the shipped run.inf and wizard
 * definition (lines added), in the console and in Swing (under xvfb), on Linux input and on a seeded registry.
 */
public class SyncServerInstallerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The root user sees no root notice, so the console input and the expected notice both depend
     * on this.
     */
    private static final boolean ROOT = "root".equals(System.getProperty("user.name"));

    private final Properties saved = (Properties) System.getProperties().clone();

    @After
    public void restore() {
        System.setProperties(saved);
    }

    private File data() {
        return new File(tmp.getRoot(), "data");
    }

    /** The installer's media with these lines added to its definition. */
    private InstallerRun installer(String... lines) throws Exception {
        InstallerRun run = new InstallerRun(tmp.newFolder());
        String wizard = new String(Files.readAllBytes(new File("src/main/syncserver/data/wizard.properties").toPath()),
            "UTF-8");
        // The added lines go after the whole shipped text, each on its own line.
        InstallerRun.write(new File(run.data, "wizard.properties"), wizard + "\n" + String.join("\n", lines) + "\n");
        return run;
    }

    /** A home with the database server's files: instance list, directory listing; a server tree with msg/de_DE. */
    private String[] linuxFiles() throws Exception {
        File home = tmp.newFolder("home");
        InstallerRun.write(new File(home, "instance.log"), "inst1\ninst2\n");
        // Lists the control database with Indirect, the form that makes the log check succeed.
        InstallerRun.write(new File(home, "dbcheck.log"), "dsyctldb  Indirect\n");
        File db2 = tmp.newFolder("db2");
        new File(db2, "msg/de_DE").mkdirs();
        // zh_TW.Big5 is expected in the output as zh_TW.
        new File(db2, "msg/zh_TW.Big5").mkdirs();
        // The first entry is a JVM option and the second a definition line; callers pass them to
        // different places.
        return new String[] {"-Duser.home=" + home, "db2Path.path=" + db2};
    }

    /** Seeds the registry stand-in of the runs (data home data/): the database server 7.1.3 and an earlier install. */
    private void seedRegistry(boolean db2) throws Exception {
        // Must match the -Dis.data.home given to the runs, so they read what is written here.
        System.setProperty("is.data.home", data().getPath());
        Wizard w = new Wizard();
        // The Wizard is built only to reach its registry service; it is never run.
        Win32RegistryService reg = (Win32RegistryService) w.getServices().getService("win32RegistryService");
        // Without the server keys, the runs take the path for a missing database server.
        if (db2) {
            reg.createKey(4, "SOFTWARE\\IBM", "DB2");
            reg.setStringValue(4, "SOFTWARE\\IBM\\DB2", "DB2 Path Name", false, "C:\\SQLLIB");
            String edition = "SOFTWARE\\IBM\\DB2\\DB2 Universal Database Personal Edition";
            reg.createKey(4, edition, "CurrentVersion");
            reg.setStringValue(4, edition + "\\CurrentVersion", "Version", false, "7");
            reg.setStringValue(4, edition + "\\CurrentVersion", "Release", false, "1");
            reg.setStringValue(4, edition + "\\CurrentVersion", "Modification", false, "3");
        }
        // The earlier install is seeded in both cases.
        String key = "SOFTWARE\\IBM\\DB2 Everyplace\\CurrentVersion";
        reg.createKey(4, "SOFTWARE\\IBM\\DB2 Everyplace", "CurrentVersion");
        reg.setStringValue(4, key, "Path", false, "C:\\SyncOld");
        reg.setStringValue(4, key, "Version", false, "7");
    }

    /** The database setup's log, finished (four separator lines). */
    private String setupLog() throws Exception {
        File log = new File(tmp.getRoot(), "Db2log/db2.log");
        InstallerRun.write(log, "---- 1\n---- 2\n---- 3\n---- 4\n");
        return "db2LogCheck.db2Log=" + log;
    }

    private static void contains(String output, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            // The failure message names the missing text and shows the whole output.
            assertTrue(texts[i] + " in:\n" + output, output.contains(texts[i]));
        }
    }

    @Test
    public void linuxInstallInTheConsole() throws Exception {
        String[] files = linuxFiles();
        InstallerRun run = installer(files[1]);
        // root notice (not for root), paths (JVM kept), instance, port, first server, both boxes kept, sample password, confirm, final
        run.input = (ROOT ? "" : "1\n") + "\n1\ninst1\npw\nen_US\n1\n9090\n1\ny\n1\ny\ny\n1\npw\n1\n1\n1\n";
        String out = run.start(files[0], "-Dis.data.home=" + data(), "--", "-console");
        assertEquals(out, 0, run.exit);
        // substring(13) drops "db2Path.path=", which is 13 characters, and leaves the server path.
        contains(out, "Adding DB2 Language: de_DE", "Adding DB2 Language: zh_TW", "Found the following instances: [inst1, inst2]",
            "Database server path: " + files[1].substring(13), "Synchronization server path: /opt/syncserver",
            "User []", "HTTP port of the synchronization server:", "Create the control database.",
            "The synchronization server has been installed.");
        // the first server creates the control database: no remote one is asked for
        assertFalse(out, out.contains("control database of the first synchronization server"));
        // The notice must appear exactly when not running as root.
        assertEquals(out, !ROOT, out.contains("must be installed by the root user"));
    }

    @Test
    public void windowsInstallInTheConsoleReadsTheRegistry() throws Exception {
        seedRegistry(true);
        InstallerRun run = installer("windowsSequence.active=true");
        // shutdown warning (readme off), database user, port, first server, sample kept, confirm, final
        run.input = "n\n1\ndbadmin\npw\n1\n\n1\ny\n1\ny\n1\n1\n1\n";
        // user.language and user.country give German, expected in the output as de_DE.
        String out = run.start("-Dis.data.home=" + data(), "-Duser.home=C:/Users/me", "-Duser.language=de",
            "-Duser.country=DE", "--", "-console");
        assertEquals(out, 0, run.exit);
        contains(out, "Regkey found: SOFTWARE\\IBM\\DB2\\DB2 Universal Database Personal Edition", "usableversion: true",
            "Using locale :de_DE", "Stop the synchronization server", "Enter the user name and password the synchronization",
            "Create the control database.", "The synchronization server has been installed.");
        assertFalse(out, out.contains("must be installed by the root user"));
        // The server is found in the registry, so no administrator account is asked for.
        assertFalse(out, out.contains("database administrator account"));
    }

    /** No database server: the embedded one is set up, its user checked, and its setup log waited for. */
    @Test(timeout = 60000)
    public void windowsInstallWithoutADatabaseServer() throws Exception {
        seedRegistry(false);
        // setupLog writes the finished log before the run, so the log check can end.
        InstallerRun run = installer("windowsSequence.active=true", setupLog());
        // warning (readme off), short user, message, port, not first server, remote user, sample, confirm, final
        run.input = "n\n1\nab\npw\n1\n1\n\n1\nn\n1\nctl\nctlpw\n1\ny\n1\n1\n1\n";
        String out = run.start("-Dis.data.home=" + data(), "-Duser.home=C:/Users/me", "--", "-console");
        assertEquals(out, 0, run.exit);
        contains(out, "database administrator account", "at least 3 characters each",
            "control database of the first synchronization server", "The synchronization server has been installed.");
        // This is not the first server, so no control database is created here.
        assertFalse(out, out.contains("Create the control database."));
    }

    @Test
    public void linuxInstallSilently() throws Exception {
        String[] files = linuxFiles();
        InstallerRun run = installer(files[1]);
        // -silent needs no input; language and instance detection still run.
        String out = run.start(files[0], "-Dis.data.home=" + data(), "--", "-silent");
        assertEquals(out, 0, run.exit);
        contains(out, "Adding DB2 Language: de_DE", "Found the following instances: [inst1, inst2]");
    }

    /** Runs SwingWizardRun (Swing interface, steps played by clicks) on the definition with these lines. */
    private String swing(String[] lines, String... steps) throws Exception {
        InstallerRun run = installer(lines);
        List<String> cmd = new ArrayList<String>();
        // The child JVM gets the test's class path, so SwingWizardRun and the installer classes
        // resolve.
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-Dis.data.home=" + data());
        cmd.add("-Duser.home=C:/Users/me");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("SwingWizardRun");
        cmd.add(new File(run.data, "wizard.properties").getPath());
        cmd.addAll(Arrays.asList(steps));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        // With \A as the delimiter, the whole output is read as one token; reading it before
        // waitFor keeps a full pipe from blocking the child.
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String out = s.hasNext() ? s.next() : "";
        // A failed step exits with 99, and the captured output appears in the message.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test(timeout = 120000)
    public void panelsShowInSwing() throws Exception {
        // Emptying restrictToRoot.conditions makes the root user panel the first stop for every
        // user.
        String out = swing(new String[] {"restrictToRoot.conditions="}, "see:Root user", "next", "see:Paths", "next", "see:Database instance", "next",
            "see:HTTP port", "next", "see:Synchronization servers", "next", "see:Control database", "next",
            "see:After the install", "next", "see:Sample database password", "next", "see:Confirm the actions", "next", "see:Finished",
            "cancel");
        contains(out, "shown Root user back=false next=true", "shown Control database back=true next=true",
            "shown Finished back=true next=false");
        // Reseeds the registry without the server, so the second run shows the Windows panels for
        // a missing server.
        seedRegistry(false);
        out = swing(new String[] {"windowsSequence.active=true", setupLog()}, "see:Stop the servers", "next",
            "see:Database server user", "next", "see:Database server user name or password too short", "next",
            "see:HTTP port", "next", "see:Synchronization servers", "next", "see:Control database", "next",
            "see:Sample database", "next", "see:Confirm the actions", "next", "see:Finished", "cancel");
        contains(out, "shown Sample database back=true next=true");
        // A definition cut down to a few beans, with db2NotFound set false; its last panel must
        // show next disabled.
        out = swing(new String[] {"wizard.beans=PropertyHolder,windowsSequence,unixConfirmPaths,unixSampleInfo,windowsDb2Info",
            "windowsSequence.beans=", "PropertyHolder.db2NotFound=false"}, "see:Paths", "next",
            "see:Sample database password", "next", "see:Database user", "cancel");
        contains(out, "shown Database user back=true next=false");
    }
}
