/*
 * Runs the example installer's wizard definition from example/data through BootMain in child JVMs,
 * with both preferences roots and java.io.tmpdir pointed into the test's temporary folder. Tests
 * may seed the preferences node with an earlier install's Versao, then check the combined output,
 * the exit code and the node file's text.
 */
package installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The example installer of README.md, started through BootMain: SerproTextDisplayPanel's version/running check and
 * SerproWizardAction's preferences, FilePathValueInPropertiesFileConverter in the install step.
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
        // Arguments before "--" become JVM options and those after it program arguments, so
        // -silent reaches BootMain.
        return run.start("-Djava.util.prefs.systemRoot=" + prefs, "-Djava.util.prefs.userRoot=" + prefs,
            "-Djava.io.tmpdir=" + tmp.getRoot(), "--", "-silent");
    }

    /** The preferences file of the example's node (the system root, writable here). */
    private File node() {
        return new File(prefs, ".systemPrefs/example/installer/prefs.xml");
    }

    private String entry(String key, String value) {
        // Assertions compare this exact text with the node file, so quoting and spacing must match
        // how the file is written.
        return "<entry key=\"" + key + "\" value=\"" + value + "\"/>";
    }

    /** A fresh preferences root for each test. */
    @Before
    public void installed() throws Exception {
        prefs = tmp.newFolder("prefs");
        new File(prefs, ".systemPrefs").mkdir();
    }

    /** The version (and other entries) an earlier install left in the node. */
    private void installed(String version, String... entries) throws Exception {
        InstallerRun.write(node(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE map SYSTEM \"http://java.sun.com/dtd/preferences.dtd\">\n"
            + "<map MAP_XML_VERSION=\"1.0\">" + entry("Versao", version) + String.join("", entries) + "</map>\n");
    }

    /** The older version's uninstaller (desinstalar.jar): takes a second, then leaves a mark in its working folder. */
    public static class Uninstaller {
        public static void main(String[] args) throws Exception {
            // The delay makes the check on the mark show whether the run waited for the
            // uninstaller to end.
            Thread.sleep(1000);
            new File("uninstalled").createNewFile();
        }
    }

    private String read(File file) throws Exception {
        // A missing file reads as empty, so assertFalse on contains still holds when no node was
        // written.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    public void exampleConvertsThePathAndWritesThePreferences() throws Exception {
        InstallerRun run = example();
        String out = start(run);
        assertEquals(out, 0, run.exit);
        // As Java text this is C\:\\Program Files\\Example: the colon and each backslash carry a
        // backslash before them.
        assertTrue(out, out.contains("The Converted String is: C\\:\\\\Program Files\\\\Example"));
        String node = read(node());
        assertTrue(node, node.contains(entry("Versao", "3")));
        // Path is the example-installer folder in java.io.tmpdir, which start set to the temporary
        // root.
        assertTrue(node, node.contains(entry("Path", new File(tmp.getRoot(), "example-installer").getPath())));
        assertTrue(node, node.contains(entry("Converted", "C\\:\\\\Program Files\\\\Example")));

        // The preferences folder stays, so this run starts from the node the first one wrote and
        // must leave no entries.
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
    public void olderInstalledVersionIsRemovedBeforeTheInstallGoesOn() throws Exception {
        File old = tmp.newFolder("old");
        installed("2", entry("Path", old.getPath()));
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Uninstaller.class.getName());
        new File(old, "desinstalar").mkdir();
        // The older install's uninstaller sits at desinstalar/desinstalar.jar under the folder its
        // Path entry names; its manifest makes Uninstaller the main class.
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(old, "desinstalar/desinstalar.jar")), manifest);
        String name = Uninstaller.class.getName().replace('.', '/') + ".class";
        jar.putNextEntry(new JarEntry(name));
        // Uninstaller uses only JDK classes, so its own compiled class is the jar's single entry.
        jar.write(Files.readAllBytes(new File("target/test-classes", name).toPath()));
        jar.close();
        InstallerRun run = example();
        // Next, then "Sim": remove the older version and go on
        run.input = "1\n1\n";
        // -console instead of -silent, so the prepared answers are read from standard input.
        String out = run.start("-Djava.util.prefs.systemRoot=" + prefs, "-Djava.util.prefs.userRoot=" + prefs,
            "-Djava.io.tmpdir=" + tmp.getRoot(), "--", "-console");
        assertEquals(out, 0, run.exit);
        assertTrue(out, out.contains("Converted String"));
        // Uninstaller writes a relative name, so the assertion expects it to run in run.home, the
        // installer's own working directory.
        assertTrue("the uninstaller has finished", new File(run.home, "uninstalled").exists());
        assertTrue(read(node()).contains(entry("Versao", "3")));
    }

    @Test
    public void runningProgramHoldsTheWizardAtTheWarning() throws Exception {
        // A receitanet.tmp holding the current time in java.io.tmpdir counts as a running program,
        // so the run ends at the warning.
        InstallerRun.write(new File(tmp.getRoot(), "receitanet.tmp"), System.currentTimeMillis() + "\n");
        InstallerRun run = example();
        String out = start(run);
        assertEquals(out, 1, run.exit);
        assertTrue(out, out.contains("Example installer: The program is running: close it first."));
        assertFalse(out, out.contains("Converted String"));
    }
}
