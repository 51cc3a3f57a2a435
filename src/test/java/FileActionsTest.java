/*
 * Exercises the com.adventnet.ismp.beans wizard actions by building each wizard from property
 * lines, running it with a silent UI and checking the files, exit codes, bean return values and
 * output it leaves. The helpers share one JUnit temporary folder: wizard swaps each "@" in a
 * definition for its path, and file and read resolve names against the same root, so definitions
 * and assertions meet on the same files. The last test runs the program in a child JVM to see the
 * process exit status itself.
 */
import com.adventnet.ismp.beans.CheckValidXmlFile;
import com.adventnet.ismp.beans.ExecWithReturnValueWizardAction;
import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The com.adventnet.ismp.beans actions: file copy/move/delete, extract, exec with return value, activate files, licence check. */
public class FileActionsTest {
    /**
     * A fresh folder per test, deleted afterwards; every "@" and every helper path resolves under
     * its root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A wizard from definition lines; "@" stands for the temp folder. */
    private Wizard wizard(String definition) throws Exception {
        Properties p = new Properties();
        // The replace runs before parsing, so an "@" anywhere becomes the folder path, inside
        // values such as commandLine as well as paths.
        p.load(new StringReader(definition.replace("@", tmp.getRoot().getPath())));
        Wizard w = new Wizard();
        w.load(p);
        // Set before the tests call run, so no step waits for a user.
        w.setUI(new SilentWizardUI());
        return w;
    }

    private File file(String name, byte[] content) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // Creates any missing parents, such as inst/d for "inst/d/x.txt"; a later call with the
        // same name overwrites the file, as the extract test relies on.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(content);
        out.close();
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(bytes(new FileInputStream(f)), "UTF-8");
    }

    private static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads up to 4096 bytes per call and stops when read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        // Closes the stream it was given, so callers pass a fresh stream and need no close of
        // their own, the child process's output included.
        in.close();
        return out.toByteArray();
    }

    @Test
    public void fileManipulationCopiesMovesAndDeletesUnderTheInstallLocation() throws Exception {
        file("inst/a.txt", "A".getBytes());
        file("inst/m.txt", "M".getBytes());
        file("inst/d/x.txt", "X".getBytes());
        // Relative source and target names resolve against product.installLocation, while move's
        // absolute target is used as given; the assertions show the default action copies (the
        // source stays), action 1 moves and action 2 deletes a whole directory.
        Wizard w = wizard("wizard.beans=copy,move,del\nproduct.installLocation=@/inst\n"
            + "copy.class=com.adventnet.ismp.beans.FileManipulationWizardAction\ncopy.source=a.txt\ncopy.target=sub/a2.txt\n"
            + "move.class=com.adventnet.ismp.beans.FileManipulationWizardAction\nmove.source=m.txt\n"
            + "move.target=@/moved/m.txt\nmove.action=1\n"
            + "del.class=com.adventnet.ismp.beans.FileManipulationWizardAction\ndel.source=d\ndel.action=2\n");
        assertEquals(0, w.run());
        assertEquals("A", read(new File(tmp.getRoot(), "inst/sub/a2.txt")));
        assertTrue(new File(tmp.getRoot(), "inst/a.txt").exists());
        assertEquals("M", read(new File(tmp.getRoot(), "moved/m.txt")));
        assertFalse(new File(tmp.getRoot(), "inst/m.txt").exists());
        assertFalse(new File(tmp.getRoot(), "inst/d").exists());
    }

    @Test
    public void unequalSourceAndTargetCancelTheBuild() throws Exception {
        // Two sources against one target: the counts differ, and run is expected to return 1.
        Wizard w = wizard("wizard.beans=copy\ncopy.class=com.adventnet.ismp.beans.FileManipulationWizardAction\n"
            + "copy.source=a,b\ncopy.target=c\n");
        assertEquals(1, w.run());
    }

    @Test
    public void extractWritesThePackedFileResolvingTextOnly() throws Exception {
        // The bytes hold a "$P(n)" pattern, a zero and 0xff, so any text substitution or
        // re-encoding would change them; with fileType 1 they must come out byte for byte.
        byte[] binary = {'$', 'P', '(', 'n', ')', 0, (byte) 0xff};
        file("t.txt", "name=$P(displayName)\n".getBytes());
        file("b.bin", binary);
        Wizard w = wizard("wizard.beans=text,bin\nproduct.displayName=Demo\n"
            + "text.class=com.adventnet.ismp.beans.ExtractFileWizardAction\ntext.fileName=@/t.txt\ntext.extractLocation=@/out\n"
            + "bin.class=com.adventnet.ismp.beans.ExtractFileWizardAction\nbin.fileName=@/b.bin\n"
            + "bin.extractLocation=@/out/bin\nbin.fileType=1\n");
        // Overwritten after load but before run, yet the assertion below still expects the
        // original text: the action takes the file's content when the wizard is loaded.
        file("t.txt", "changed after the build".getBytes());
        assertEquals(0, w.run());
        // $P(displayName) resolved from product.displayName, "Demo".
        assertEquals("name=Demo\n", read(new File(tmp.getRoot(), "out/t.txt")));
        assertTrue(Arrays.equals(binary, bytes(new FileInputStream(new File(tmp.getRoot(), "out/bin/b.bin")))));
    }

    @Test
    public void execKeepsTheExitCodeAndTheLicenceCheckRefuses() throws Exception {
        file("lic.xml", "<licence/>".getBytes());
        // The second command starts a new JVM whose class path is the jar or folder holding
        // CheckValidXmlFile, passing the product name and the licence file.
        Wizard w = wizard("wizard.beans=exec,lic\nexec.class=com.adventnet.ismp.beans.ExecWithReturnValueWizardAction\n"
            + "exec.commandLine=sh -c \"exit 3\"\nlic.class=com.adventnet.ismp.beans.ExecWithReturnValueWizardAction\n"
            + "lic.commandLine=" + System.getProperty("java.home") + "/bin/java -cp "
            + new File(CheckValidXmlFile.class.getProtectionDomain().getCodeSource().getLocation().toURI())
            + " com.adventnet.ismp.beans.CheckValidXmlFile Demo @/lic.xml\n");
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // Output is captured during run and restored in finally even when the assertion fails.
        System.setOut(new PrintStream(seen, true));
        try {
            // Run returns 0 although both commands exit non-zero: each exit code is kept on its
            // bean instead.
            assertEquals(0, w.run());
        } finally {
            System.setOut(out);
        }
        assertEquals(3, ((ExecWithReturnValueWizardAction) w.getWizardTree().getBean("exec")).getReturnValue());
        assertEquals(1, ((ExecWithReturnValueWizardAction) w.getWizardTree().getBean("lic")).getReturnValue());
        assertTrue(seen.toString(), seen.toString().contains("PARSE_ERROR"));
    }

    /**
     * confFileName and productName are parallel lists, so One pairs with one.txt and Two with
     * two.txt; all.txt names every bean the action may switch.
     */
    private static final String ACTIVATE = "wizard.beans=activate,install\nproduct.beans=a,b,c\n"
        + "a.class=FilePathValueInPropertiesFileConverter\nb.class=FilePathValueInPropertiesFileConverter\n"
        + "c.class=FilePathValueInPropertiesFileConverter\na.stringToConvert=a\nb.stringToConvert=b\nc.stringToConvert=c\n"
        + "activate.class=com.adventnet.ismp.beans.ActivateFilesBean\nactivate.allFilesBeanId=@/all.txt\n"
        + "activate.confFileName=@/one.txt,@/two.txt\nactivate.productName=One,Two\n"
        + "install.class=com.installshield.product.wizardbeans.InstallAction\n";

    @Test
    public void activateFilesActivatesTheSelectedProductsBeansOnly() throws Exception {
        // CRLF endings here and LF in one.txt: both line endings must be read.
        file("all.txt", "a\r\nb\r\nc\r\n".getBytes());
        file("one.txt", "a\n".getBytes());
        file("two.txt", "b\r\nc\r\n".getBytes());
        Wizard w = wizard(ACTIVATE + "activate.selectedProduct=Two\n");
        assertEquals(0, w.run());
        // a is listed only for One, so it stays inactive when Two is selected.
        assertFalse(w.getProductTree().getBean("a").isActive());
        assertTrue(w.getProductTree().getBean("b").isActive());
        assertTrue(w.getProductTree().getBean("c").isActive());
    }

    @Test
    public void unknownProductEndsTheWizardWith1001() throws Exception {
        file("all.txt", "a\n".getBytes());
        file("one.txt", "a\n".getBytes());
        file("two.txt", "b\n".getBytes());
        // Written with "@" already replaced, as this definition bypasses wizard().
        file("wizard.properties", (ACTIVATE + "activate.selectedProduct=Three\n")
            .replace("@", tmp.getRoot().getPath()).getBytes());
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "VoiceSetupRun", "wizard.properties");
        // Standard error is merged into one stream, and the output is read to its end before
        // waitFor so the child cannot block on a full pipe.
        Process p = pb.directory(tmp.getRoot()).redirectErrorStream(true).start();
        String out = new String(bytes(p.getInputStream()));
        // 1001 is 3 × 256 + 233, so the expected status is 233.
        assertEquals(out, 1001 & 0xff, p.waitFor()); // the platform keeps the low byte of the exit code
        assertTrue(out, out.contains("Invalid value(Three) for activate.selectedProduct"));
    }
}
