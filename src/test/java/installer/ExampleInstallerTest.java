package installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The example installer of README.md, started through BootMain: 005_wizard's version/running check and
 * preferences action, 003_part's converter in the install step.
 */
public class ExampleInstallerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File prefs;

    /** The example's media with the given lines added to its wizard definition. */
    private InstallerRun example(String... lines) throws Exception {
        InstallerRun run = new InstallerRun(tmp.newFolder());
        String wizard = new String(Files.readAllBytes(new File("example/data/wizard.properties").toPath()), "UTF-8");
        InstallerRun.write(new File(run.data, "wizard.properties"), wizard + "\n" + String.join("\n", lines) + "\n");
        return run;
    }

    private String start(InstallerRun run) throws Exception {
        return run.start("-Djava.util.prefs.systemRoot=" + prefs, "-Djava.util.prefs.userRoot=" + prefs,
            "-Djava.io.tmpdir=" + tmp.getRoot(), "--", "-silent");
    }

    /** The preferences file of the example's node (the system root, writable here). */
    private File node() {
        return new File(prefs, ".systemPrefs/example/installer/prefs.xml");
    }

    private String entry(String key, String value) {
        return "<entry key=\"" + key + "\" value=\"" + value + "\"/>";
    }

    /** A fresh preferences root for each test. */
    @Before
    public void installed() throws Exception {
        prefs = tmp.newFolder("prefs");
        new File(prefs, ".systemPrefs").mkdir();
    }

    /** The version an earlier install left in the node. */
    private void installed(String version) throws Exception {
        InstallerRun.write(node(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE map SYSTEM \"http://java.sun.com/dtd/preferences.dtd\">\n"
            + "<map MAP_XML_VERSION=\"1.0\">" + entry("Versao", version) + "</map>\n");
    }

    private String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    public void exampleConvertsThePathAndWritesThePreferences() throws Exception {
        InstallerRun run = example();
        String out = start(run);
        assertEquals(out, 0, run.exit);
        assertTrue(out, out.contains("The Converted String is: C\\:\\\\Program Files\\\\Example"));
        String node = read(node());
        assertTrue(node, node.contains(entry("Versao", "3")));
        assertTrue(node, node.contains(entry("Path", new File(tmp.getRoot(), "example-installer").getPath())));
        assertTrue(node, node.contains(entry("Converted", "C\\:\\\\Program Files\\\\Example")));

        run = example("prefs.runtime=0");
        start(run);
        assertFalse(read(node()), read(node()).contains("<entry"));
    }

    @Test
    public void newerInstalledVersionEndsTheWizard() throws Exception {
        installed("4");
        InstallerRun run = example();
        String out = start(run);
        assertEquals(out, 0, run.exit);
        assertTrue(out, out.contains("Example installer: A newer version is already installed."));
        assertFalse(out, out.contains("Converted String"));
        assertTrue(read(node()).contains(entry("Versao", "4")));
    }

    @Test
    public void olderInstalledVersionIsKeptWhenTheUserDeclines() throws Exception {
        installed("2");
        InstallerRun run = example();
        String out = start(run);
        // silent mode answers with the question's default, "N\u00e3o": the wizard ends
        assertEquals(out, 0, run.exit);
        assertFalse(out, out.contains("Converted String"));
        assertTrue(read(node()).contains(entry("Versao", "2")));
    }

    @Test
    public void runningProgramHoldsTheWizardAtTheWarning() throws Exception {
        InstallerRun.write(new File(tmp.getRoot(), "receitanet.tmp"), System.currentTimeMillis() + "\n");
        InstallerRun run = example();
        String out = start(run);
        assertEquals(out, 1, run.exit);
        assertTrue(out, out.contains("Example installer: The program is running: close it first."));
        assertFalse(out, out.contains("Converted String"));
    }
}
