/*
 * Drives installer panels through the wizard runtime's console UI and checks two things: the
 * prompts it prints, and the values left in the PropertyHolder bean. Each test calls console,
 * which loads the shipped wizard.properties and narrows the bean list to PropertyHolder, an
 * emptied windowsSequence and the panels under test. It then applies key=value overrides and runs
 * the wizard with System.in fed from a scripted answer string and System.out captured into shown.
 * shows searches that captured text, so it must follow a console call. The streams are put back in
 * console's finally block and again after every test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.db2e.syncserver.PropertyHolder;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.console.ConsoleWizardUI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * The synchronization server installer's panels in the console interface, run by the wizard runtime from the shipped wizard definition
 * with only the panels under test: what each shows and what it stores in PropertyHolder. The check-box panels
 * need a display (the build runs under xvfb).
 */
public class SyncServerPanelsTest {
    /**
     * The JVM's own streams, taken when the test instance is created so restore can put them back
     * after console redirects them.
     */
    private final InputStream in = System.in;
    private final PrintStream out = System.out;
    /**
     * Set by each console call and kept so a test can read the product tree of the latest run.
     */
    private Wizard wizard;
    /**
     * Everything the last console run printed, decoded as UTF-8; shows searches it.
     */
    private String shown;

    /**
     * Runs after failing tests too, so a redirect left by an exception never reaches the next
     * test.
     */
    @After
    public void restore() {
        System.setIn(in);
        System.setOut(out);
    }

    /** Runs PropertyHolder + beans in the console with this input ("|" ends a line); keeps what was shown. */
    private PropertyHolder console(String beans, String input, String... overrides) throws Exception {
        Properties p = new Properties();
        // A relative path, so the tests must run with the project root as working directory.
        InputStream def = new FileInputStream("src/main/syncserver/data/wizard.properties");
        p.load(def);
        def.close();
        // the platform switch (Linux unless overridden) without its Windows beans
        p.setProperty("wizard.beans", "PropertyHolder,windowsSequence," + beans);
        // Keeps windowsSequence in the tree but with no child beans of its own.
        p.setProperty("windowsSequence.beans", "");
        // Each override is split at its first '=', so a value may itself contain '='; for example
        // "installPath.path=$J(java.io.tmpdir)/sync" sets the key installPath.path.
        for (int i = 0; i < overrides.length; i++) {
            int eq = overrides[i].indexOf('=');
            p.setProperty(overrides[i].substring(0, eq), overrides[i].substring(eq + 1));
        }
        wizard = new Wizard();
        wizard.load(p);
        wizard.setUI(new ConsoleWizardUI());
        ByteArrayOutputStream screen = new ByteArrayOutputStream();
        // Each '|' becomes a newline, so "9090|1|" answers the first prompt with 9090 and the next
        // with 1; answers are consumed in the order the panels ask.
        System.setIn(new ByteArrayInputStream(input.replace('|', '\n').getBytes("UTF-8")));
        System.setOut(new PrintStream(screen, true, "UTF-8"));
        try {
            // A non-zero exit code fails the test, and the finally block restores the streams even
            // if run throws or this assertion fails.
            assertEquals(0, wizard.run());
        } finally {
            restore();
        }
        // Read only after the run ends; the PrintStream flushes automatically into screen.
        shown = screen.toString("UTF-8");
        // PropertyHolder is always first in wizard.beans, so the bean is present under that id in
        // every run.
        return (PropertyHolder) wizard.getWizardTree().getBean("PropertyHolder");
    }

    /**
     * Checks each text separately, and the failure message carries the whole captured screen.
     */
    private void shows(String... texts) {
        for (int i = 0; i < texts.length; i++) {
            assertTrue(texts[i] + " in:\n" + shown, shown.contains(texts[i]));
        }
    }

    @Test
    public void httpPortIsPrefilledAndStored() throws Exception {
        PropertyHolder ph = console("httpPort", "9090|1|");
        // The bracketed 8080 is the prefilled value the console offers as the default.
        shows("HTTP port of the synchronization server:", "[8080]");
        assertEquals("9090", ph.getHttpPort());
        // an empty answer keeps the stored port
        assertEquals("8080", console("httpPort", "|1|").getHttpPort());
    }

    @Test
    public void multipleServerChoosesTheControlAndMessageDatabases() throws Exception {
        // Answering y makes both database flags true and createSample false, while n leaves all
        // three false, so createSample is false in both runs.
        PropertyHolder ph = console("multipleServer", "y|1|");
        shows("Synchronization servers", "Create the control and message databases (y/n) [n]");
        assertEquals("true true false", ph.getCreateControldb() + " " + ph.getCreateMessagedb() + " " + ph.getCreateSample());
        ph = console("multipleServer", "n|1|");
        assertEquals("false false false", ph.getCreateControldb() + " " + ph.getCreateMessagedb() + " " + ph.getCreateSample());
    }

    @Test
    public void remoteHostInfoStoresTheCredentialsOnExit() throws Exception {
        // createControldb is forced false so the panel asks; ctladmin and secret become the remote
        // user name and password.
        PropertyHolder ph = console("remoteHostInfo", "ctladmin|secret|1|", "PropertyHolder.createControldb=false");
        shows("control database of the first synchronization server");
        assertEquals("ctladmin/secret", ph.getRemoteControldbUsername() + "/" + ph.getRemoteControldbPassword());
        // not shown while this server creates the control database
        ph = console("remoteHostInfo", "", "PropertyHolder.createControldb=true");
        assertEquals("", ph.getRemoteControldbUsername());
    }

    @Test
    public void unixInstanceAndSamplePanelsStoreTheInstance() throws Exception {
        // Answers in order: inst9, owner password pw, locale de_DE, then 1. The sample panel then
        // takes pw2, which replaces pw as the stored instance password.
        PropertyHolder ph = console("unixInstance,unixSampleInfo", "inst9|pw|de_DE|1|pw2|1|");
        shows("Enter the database instance", "Instance owner:", "password of the instance owner");
        assertEquals("inst9 pw2 de_DE", ph.getDb2Instance() + " " + ph.getDb2InstancePassword() + " " + ph.getInstanceLocale());
        // without a sample database its password is not asked
        ph = console("unixInstance,unixSampleInfo", "inst9|pw||1|", "PropertyHolder.createSample=false");
        // With createSample false the sample panel asks nothing, so the first password, pw, is
        // what remains.
        assertEquals("pw", ph.getDb2InstancePassword());
    }

    @Test
    public void pathPanelsShowThePathsAndSetTheInstallLocation() throws Exception {
        // /usr/jre118 answers the 1.1.8 JVM field whose default is shown in brackets, and
        // installPath.path is given with its $J(...) expression unexpanded.
        PropertyHolder ph = console("db2Path,installPath,linuxConfirmPaths,otherUnixSequence", "/usr/jre118|1|",
            "installPath.path=$J(java.io.tmpdir)/sync", "otherUnixSequence.active=false");
        // The confirmation prints the path as written, while the product tree's installLocation
        // below receives the expanded temporary folder.
        shows("Database server path: /opt/db2", "Synchronization server path: $J(java.io.tmpdir)/sync", "118 [/opt/syncserver/jre118]");
        assertEquals("/usr/jre118", ph.getUnix118JvmPath());
        assertEquals(System.getProperty("java.io.tmpdir") + "/sync",
            wizard.getProductTree().getProperty("installLocation"));
        // With otherUnixSequence active the Java 1.1.8 question is not shown, and a single answer
        // completes the run.
        console("db2Path,installPath,linuxConfirmPaths,otherUnixSequence", "1|", "otherUnixSequence.active=true");
        shows("Database server path: /opt/db2", "Synchronization server path: /opt/syncserver");
        assertFalse(shown, shown.contains("Java 1.1.8"));
    }

    @Test
    public void postInstallChoicesAndTheirConfirmation() throws Exception {
        // n declines the instance and y keeps the sample database, so the confirmation lists both
        // the control and the sample database actions.
        PropertyHolder ph = console("postInstallActions,confirmPostActions", "n|y|1|1|");
        shows("Create the database instance (y/n) [y]", "Create the sample database (y/n) [y]",
            "Create the control database.", "Create the sample database.");
        assertEquals("false true", ph.getCreateDb2Instance() + " " + ph.getCreateSample());
        // multipleServer answers y first, which selects the control database; the later n to the
        // sample database drops its line from the confirmation.
        ph = console("multipleServer,postInstallActions,confirmPostActions", "y|1|y|n|1|1|");
        assertEquals("true false", ph.getCreateControldb() + " " + ph.getCreateSample());
        assertFalse(shown, shown.contains("Create the sample database."));
        // Windows: one box for the sample database
        ph = console("createSample", "n|1|", "windowsSequence.active=true");
        shows("The sample database holds data");
        assertEquals("false", ph.getCreateSample());
    }

    @Test
    public void keptPostInstallChoicesReachTheHolder() throws Exception {
        // the first server clears createSample; both boxes kept as shown
        PropertyHolder ph = console("multipleServer,postInstallActions,unixSampleInfo,confirmPostActions", "n|1|||1|pw|1|1|");
        // The two empty answers accept the boxes as displayed, and both flags end up true, so the
        // kept sample box outweighs the earlier clearing.
        assertEquals("true true", ph.getCreateDb2Instance() + " " + ph.getCreateSample());
        shows("password of the instance owner", "Create the sample database.");
        // Windows: the sample box kept after the first server
        ph = console("multipleServer,createSample", "n|1||1|", "windowsSequence.active=true");
        assertEquals("true", ph.getCreateSample());
    }

    @Test
    public void embeddedDatabaseUserNeedsThreeCharacters() throws Exception {
        // ab is two characters, below the minimum of three, so invalidDb2Info becomes true and its
        // panel shows, taking one more answer.
        PropertyHolder ph = console("embeddedDb2Info,invalidDb2Info", "ab|secret|1|1|");
        assertEquals("true", ph.getInvalidDb2Info());
        shows("at least 3 characters each: click Back");
        // abc and abc meet the minimum, so the flag is false, the values land in the remote
        // control database fields, and the error panel prints nothing.
        ph = console("embeddedDb2Info,invalidDb2Info", "abc|abc|1|");
        assertEquals("false abc/abc", ph.getInvalidDb2Info() + " " + ph.getRemoteControldbUsername() + "/"
            + ph.getRemoteControldbPassword());
        assertFalse(shown, shown.contains("click Back"));
    }

    @Test
    public void windowsDatabaseUserIsPrefilledAndStored() throws Exception {
        // The empty first answer keeps the prefilled dbadmin, and newpw replaces the password.
        PropertyHolder ph = console("windowsDb2Info", "|newpw|1|", "PropertyHolder.remoteControldbUsername=dbadmin",
            "PropertyHolder.db2NotFound=false");
        shows("User [dbadmin]");
        assertEquals("dbadmin/newpw", ph.getRemoteControldbUsername() + "/" + ph.getRemoteControldbPassword());
    }

    @Test
    public void messagePanelsShowTheirTexts() throws Exception {
        // restrictToRoot's conditions are emptied so its message shows for any user, and
        // foundPreviousDb2e=true is set for the shutdown warning.
        PropertyHolder ph = console("restrictToRoot,shutdownWarning,final", "1|n|1|1|", "PropertyHolder.foundPreviousDb2e=true",
            "restrictToRoot.conditions=");
        shows("must be installed by the root user", "Stop the synchronization server",
            "The synchronization server has been installed.", "Click Finish to close the installer.");
        // The n among the answers leaves showReadme false on the final panel.
        assertEquals("false", ph.getShowReadme());
    }
}
