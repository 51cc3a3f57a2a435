/*
 * Checks the destination panel and the post-install summary panel by running whole wizards built
 * from property text. Most tests run in process with the silent UI, capturing System.out to read
 * its messages and using the exit code: 0 on success, 1 after a refused directory. The last test
 * starts the product through its boot class in a child JVM, types console answers and checks the
 * log of a fake browser script.
 */
import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static installer.InstallerRun.write;

/** The destination panel's proposal, checks and result; the summary panel. */
public class DestinationSummaryPanelsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Wizard wizard;
    private String output;

    /** Runs the wizard silently from definition lines ("@" is the temp folder); returns its exit code. */
    private int run(String definition) throws Exception {
        Properties p = new Properties();
        // Every "@" becomes the temp root before parsing, so definitions can name paths inside it;
        // Properties.load also treats a backslash as an escape, which one of the space cases
        // relies on.
        p.load(new StringReader(definition.replace("@", tmp.getRoot().getPath())));
        wizard = new Wizard();
        wizard.load(p);
        wizard.setUI(new SilentWizardUI());
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // Output goes to a buffer with autoflush; the finally block restores System.out and saves
        // the text even when run throws.
        System.setOut(new PrintStream(seen, true));
        try {
            return wizard.run();
        } finally {
            System.setOut(out);
            output = seen.toString();
        }
    }

    /**
     * Base definition for a single panel; its spaceCheckMessage holds $P(displayName), which the
     * space case expects to appear as Demo.
     */
    private static final String DEST = "wizard.beans=dest\nproduct.displayName=Demo\n"
        + "dest.class=com.adventnet.ismp.beans.AdvancedDestinationPanel\ndest.confirmationNeeded=false\n"
        + "dest.spaceCharacterAllowed=false\ndest.spaceCheckMessage=No spaces in $P(displayName) paths\n"
        + "dest.specialCharMessage=No special characters\n";

    private Object installLocation() throws Exception {
        return wizard.getProductTree().getRoot().getProperty("installLocation");
    }

    @Test
    public void destinationIsProposedFromTheProductAndStored() throws Exception {
        assertEquals(0, run(DEST + "product.installLocation=@/app\n"));
        assertEquals(tmp.getRoot() + "/app", installLocation());
        assertFalse("the writability probe leaves nothing", new File(tmp.getRoot(), "app").exists());

        // A recorded alreadyInstalledLocation wins over product.installLocation as the proposed
        // directory.
        assertEquals(0, run(DEST + "product.installLocation=@/app\nproduct.alreadyInstalledLocation=@/old\n"));
        assertEquals(tmp.getRoot() + "/old", installLocation());
    }

    @Test
    public void destinationChecksRejectOnNext() throws Exception {
        // With no installLocation at all, nothing is proposed, so Next is refused and run returns
        // 1.
        assertEquals(1, run(DEST));
        assertTrue(output, output.contains("Destination Directory: Please specify a directory."));

        assertEquals(1, run(DEST + "product.installLocation=@/my app\n"));
        assertTrue(output, output.contains("Select Directory: No spaces in Demo paths"));
        // The Java string "\\ " becomes "\ " in the properties text, an escaped space, so the
        // value keeps its leading space and the space check rejects it.
        assertEquals(1, run(DEST + "product.alreadyInstalledLocation=\\ @/app\n"));
        assertTrue(output, output.contains("No spaces"));
        assertEquals(0, run(DEST + "product.installLocation=@/my app\ndest.spaceCharacterAllowed=true\n"));

        // Both "#" and ":" count as special characters; specialCharacterAllowed=true lifts the
        // check.
        assertEquals(1, run(DEST + "product.installLocation=@/app#1\n"));
        assertTrue(output, output.contains("Select Directory: No special characters"));
        assertEquals(1, run(DEST + "product.installLocation=@/app:1\n"));
        assertTrue(output, output.contains("No special characters"));
        assertEquals(0, run(DEST + "product.installLocation=@/app#1\ndest.specialCharacterAllowed=true\n"));

        // A plain file named "file" means file/app cannot be created, so the writability check
        // fails.
        assertTrue(new File(tmp.getRoot(), "file").createNewFile());
        assertEquals(1, run(DEST + "product.installLocation=@/file/app\n"));
        assertTrue(output, output.contains("The directory " + tmp.getRoot() + "/file/app cannot be written to."));
    }

    /** The program as its users start it: BootMain -console in a child JVM, the answers typed on its input. */
    @Test
    public void consoleDestinationAndSummaryStartTheChosenBrowser() throws Exception {
        File home = tmp.getRoot();
        // The boot settings name the wizard start class and the data folder that holds the
        // wizard.properties written below.
        write(new File(home, "run.inf"), "startClass=com.installshield.wizard.Wizard\nengineVersion=17\nrootUUID=P006\nrootVersion=1.0\nrootDataLocation=data\n");
        // The fake netscape script appends its arguments to browser.log; called with -remote it
        // writes an error and exits 1, so a second, plain call is also logged, as the final
        // assertion expects.
        write(new File(home, "netscape"), "#!/bin/sh\necho \"$*\" >> \"$(dirname \"$0\")/browser.log\"\n"
            + "[ \"$1\" = -remote ] && echo \"no running window\" >&2 && exit 1\nexit 0\n");
        new File(home, "netscape").setExecutable(true);
        // The page file mixes a comment, a blank line and CRLF line ends; its $P(displayName) must
        // resolve to Demo.
        write(new File(home, "browser.properties"), "# the page to open\r\n\r\nurl=http://localhost/$P(displayName)\r\n");
        write(new File(home, "data/wizard.properties"), ("wizard.beans=dest,install,summary\nproduct.displayName=Demo\n"
            + "product.installLocation=@/app\ndest.class=com.adventnet.ismp.beans.AdvancedDestinationPanel\n"
            + "dest.specialCharMessage=No special characters\ndest.confirmationMessage=Install $P(displayName) here?\n"
            + "install.class=com.installshield.product.wizardbeans.InstallAction\n"
            + "summary.class=com.adventnet.ismp.beans.PostInstallSummaryPanel\nsummary.thanksMessage=Thank you.\n"
            + "summary.choiceNames=Open the &browser\nsummary.classNames=com.adventnet.ismp.beans.OpenBrowser\n"
            + "summary.propertiesFiles=@/browser.properties\nsummary.showGUIChoices=1\nsummary.showConsoleChoices=1\n")
            .replace("@", home.getPath()));
        // The temp root, which holds run.inf, goes first on the child's class path, ahead of this
        // JVM's own path.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            home + File.pathSeparator + System.getProperty("java.class.path"), "com.installshield.boot.BootMain", "-console");
        // The child starts in the temp root, its stderr is merged into the one stream read below,
        // and PATH puts the netscape script ahead of any other.
        pb.directory(home).redirectErrorStream(true).environment().put("PATH", home + File.pathSeparator + System.getenv("PATH"));
        Process p = pb.start();
        // "?" shows the description; a directory with "#" is refused; then the directory, Next, Yes, choice 1, Finish
        p.getOutputStream().write(("?\n@/a#b\n1\n@/inst\n1\n1\n1\n0\n1\n").replace("@", home.getPath()).getBytes());
        p.getOutputStream().close();
        // All output is read before waitFor, so the child cannot stall on a full pipe while this
        // thread waits.
        String out = new String(bytes(p.getInputStream()));
        assertEquals(out, 0, p.waitFor());
        assertTrue(out, out.contains("Click Next to install Demo to this directory"));
        assertTrue(out, out.contains("Select Directory: No special characters"));
        assertTrue(out, out.contains("Install Demo here?"));
        assertTrue(out, out.contains("Demo</b> has been installed in " + home + "/inst."));
        assertTrue(out, out.contains("Thank you."));
        assertEquals("-remote openURL(http://localhost/Demo)\nhttp://localhost/Demo\n",
            new String(bytes(new java.io.FileInputStream(new File(home, "browser.log")))));
    }

    /**
     * Reads until read returns -1, since a non-empty buffer never yields 0, then closes the
     * stream.
     */
    private static byte[] bytes(java.io.InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
