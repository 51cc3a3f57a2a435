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

/** Part 006_beans panels: the destination panel's proposal, checks and result; the summary panel. */
public class Part006PanelsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Wizard wizard;
    private String output;

    /** Runs the wizard silently from definition lines ("@" is the temp folder); returns its exit code. */
    private int run(String definition) throws Exception {
        Properties p = new Properties();
        p.load(new StringReader(definition.replace("@", tmp.getRoot().getPath())));
        wizard = new Wizard();
        wizard.load(p);
        wizard.setUI(new SilentWizardUI());
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            return wizard.run();
        } finally {
            System.setOut(out);
            output = seen.toString();
        }
    }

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

        assertEquals(0, run(DEST + "product.installLocation=@/app\nproduct.alreadyInstalledLocation=@/old\n"));
        assertEquals(tmp.getRoot() + "/old", installLocation());
    }

    @Test
    public void destinationChecksRejectOnNext() throws Exception {
        assertEquals(1, run(DEST));
        assertTrue(output, output.contains("Destination Directory: Please specify a directory."));

        assertEquals(1, run(DEST + "product.installLocation=@/my app\n"));
        assertTrue(output, output.contains("Select Directory: No spaces in Demo paths"));
        assertEquals(1, run(DEST + "product.alreadyInstalledLocation=\\ @/app\n"));
        assertTrue(output, output.contains("No spaces"));
        assertEquals(0, run(DEST + "product.installLocation=@/my app\ndest.spaceCharacterAllowed=true\n"));

        assertEquals(1, run(DEST + "product.installLocation=@/app#1\n"));
        assertTrue(output, output.contains("Select Directory: No special characters"));
        assertEquals(1, run(DEST + "product.installLocation=@/app:1\n"));
        assertTrue(output, output.contains("No special characters"));
        assertEquals(0, run(DEST + "product.installLocation=@/app#1\ndest.specialCharacterAllowed=true\n"));

        assertTrue(new File(tmp.getRoot(), "file").createNewFile());
        assertEquals(1, run(DEST + "product.installLocation=@/file/app\n"));
        assertTrue(output, output.contains("The directory " + tmp.getRoot() + "/file/app cannot be written to."));
    }
}
