import com.ibm.vxml.install.beans.ShortPath;
import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.custom.GenericCustomService;
import com.installshield.wizard.service.system.SystemUtilService;
import com.installshield.wizardx.actions.WaitAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static installer.InstallerRun.write;

/** The voice runtime setup launcher (stand-in Windows tools), ShortPath, ProductInfo, bundles, WaitAction. */
public class VoiceSetupTest {
    /**
     * Each test's files go in a fresh folder, which is also the child JVM's working directory.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Media folder as setup.bat leaves it: the stand-in tools under the names the code runs (found on PATH). */
    private File media(boolean setupRuns) throws Exception {
        File dir = tmp.getRoot();
        copy("standin-log.sh", new File(dir, "standin-log.sh"));
        // The backslashes are part of the name, so this creates one file in dir called
        // .\install\tools\dosname.
        copy("dosname", new File(dir, ".\\install\\tools\\dosname"));
        copy("regdelete", new File(dir, ".\\install\\tools\\regdelete"));
        copy("setup.exe", new File(dir, ".\\install\\outloud\\en_US\\setup.exe")).setExecutable(setupRuns);
        // A definition with the launcher as its only bean.
        write(new File(dir, "wizard.properties"), "wizard.beans=outloud\n"
            + "outloud.class=com.ibm.vxml.install.beans.LaunchOutloudInstall\nproduct.displayName=Voice Server\n");
        return dir;
    }

    /** Runs the wizard in a child JVM (the action may end the JVM); returns its output and exit code. */
    private String run(File dir, String installDir) throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        // A given installDir becomes the child's installdir system property; null leaves it unset,
        // which the launcher answers with a dialog.
        ProcessBuilder pb = installDir == null
            ? new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "VoiceSetupRun", "wizard.properties")
            : new ProcessBuilder(java, "-Dinstalldir=" + installDir, "-cp", System.getProperty("java.class.path"),
                "VoiceSetupRun", "wizard.properties");
        // Relative names such as wizard.properties resolve in the media folder, and stderr is
        // merged so exceptions appear in the returned text.
        pb.directory(dir).redirectErrorStream(true);
        // The folder goes first on PATH so the copied scripts are found before any other tools
        // with the same names.
        pb.environment().put("PATH", dir + File.pathSeparator + System.getenv("PATH"));
        Process p = pb.start();
        // Output is read to the end before waitFor, so the child cannot block on a full pipe.
        String out = read(p.getInputStream());
        // The log is read last; read returns empty text when no script ran.
        return out + "exit=" + p.waitFor() + "\n" + read(new File(dir, "stand-in.log"));
    }

    @Test
    public void outloudSetupRunsSilentlyIntoTheInstallFolder() throws Exception {
        File dir = media(true);
        // The install folder uses a forward slash, and the launcher appends backslash-separated
        // parts that the expected arguments repeat literally.
        String out = run(dir, dir + "/VS");
        assertTrue(out, out.contains("exit=0"));
        assertTrue(out, out.contains(".\\install\\tools\\dosname [\"" + dir + "/VS\"]"));
        assertTrue(out, out.contains(".\\install\\outloud\\en_US\\setup.exe [-l0009] [" + dir
            + "/VS\\ViaVoiceOutloud] [/silent] [/nl] [/hideaddremove] [-SMS] [/statusnone]"));
        // Checked under the same literal backslash name the launcher deletes.
        assertFalse("readme.txt deleted", new File(dir + "/VS\\ViaVoiceOutloud\\readme.txt").exists());
        assertTrue(out, out.contains("langinstall=true"));
        // No dialog line means a successful run showed nothing to press.
        assertFalse(out, out.contains("dialog:"));
    }

    @Test
    public void failedSetupRollsBackTheRegistryKeys() throws Exception {
        // setup.exe is not executable here, so launching it fails and the error dialog is pressed.
        String out = run(media(false), "/opt/VS");
        assertTrue(out, out.contains("dialog: Installation Error Encountered: ViaVoice Text to Speech installation"
            + " failed.  Retry the installation"));
        // Prefix shared by every registry deletion call; the checks below differ only in parent
        // and key.
        String reg = ".\\install\\tools\\regdelete [-root] [HKEY_LOCAL_MACHINE] [-parent] ";
        assertTrue(out, out.contains(reg + "[\"Software\\IBM\"] [-key] [VoiceType]"));
        assertTrue(out, out.contains(reg + "[\"Software\"] [-key] [IBM_REGISTER]"));
        assertTrue(out, out.contains(reg + "[\"Software\\IBM\"] [-key] [ViaVoice]"));
        assertTrue(out, out.contains(reg + "[\"Software\\IBM\"] [-key] [\"ViaVoice Outloud 5.0\"]"));
    }

    @Test
    public void noInstallDirAsksForSetupBatAndEnds() throws Exception {
        String out = run(media(true), null);
        // Without installdir only the request is shown: exit code 0, setup is never started, and
        // the missing langinstall line shows the JVM ended inside the action.
        assertTrue(out, out.contains("dialog: Installation Error Encountered: Please run setup.bat"));
        assertTrue(out, out.contains("exit=0"));
        assertFalse(out, out.contains("setup.exe ["));
        assertFalse(out, out.contains("langinstall="));
    }

    @Test
    public void shortPathRunsDosnameAndGivesEmptyOnFailure() throws Exception {
        File dir = tmp.getRoot();
        copy("standin-log.sh", new File(dir, "standin-log.sh"));
        copy("dosname", new File(dir, "vs\\uninstall\\dosname"));
        // The dosname script under dir/vs returns the path unchanged; with no script under
        // dir/none the result is the empty string.
        assertEquals("/opt/Voice Server", ShortPath.getShortPath("/opt/Voice Server", dir + "/vs"));
        assertEquals("", ShortPath.getShortPath("/opt/Voice Server", dir + "/none"));
    }

    /**
     * Loads a one-bean wizard in this JVM without running it; a non-null ibmvs sets IBMVS in the
     * service environment before ProductInfo is fetched.
     */
    private GenericCustomService productInfo(String ibmvs) throws Exception {
        Properties p = new Properties();
        p.setProperty("wizard.beans", "outloud");
        p.setProperty("outloud.class", "com.ibm.vxml.install.beans.LaunchOutloudInstall");
        p.setProperty("product.displayName", "Voice Server");
        // getProductVersion reads this back, so the product number serves as the version.
        p.setProperty("product.productNumber", "5724-B15");
        p.setProperty("product.installLocation", "/opt/vs");
        Wizard w = new Wizard();
        w.load(p);
        if (ibmvs != null) {
            ((SystemUtilService) w.getServices().getService("systemUtilService")).setEnvironmentVariable("IBMVS", ibmvs);
        }
        return (GenericCustomService) w.getServices().getService("ProductInfo");
    }

    @Test
    public void productInfoAnswersFromTheProductTree() throws Exception {
        GenericCustomService cs = productInfo(null);
        assertEquals("Voice Server", cs.invokeMethod("getProductName", null, null));
        assertEquals("5724-B15", cs.invokeMethod("getProductVersion", null, null));
        assertEquals("/opt/vs", cs.invokeMethod("getProductDestination", null, null));
        // The new name holds for later calls on the same service.
        cs.invokeMethod("setProductName", new Class[] {String.class}, new Object[] {"VS SDK"});
        assertEquals("VS SDK", cs.invokeMethod("getProductName", null, null));
    }

    @Test
    public void productInfoFindsAnEarlierInstall() throws Exception {
        GenericCustomService none = productInfo(null);
        // With IBMVS unset there is no earlier install: version "0", not installed, empty folder.
        assertEquals("0", none.invokeMethod("getInstalledVersion", null, null));
        assertEquals(Boolean.FALSE, none.invokeMethod("isServerInstalled", null, null));
        assertEquals("", none.invokeMethod("getPreviousProductInstallDir", null, null));

        String vs = tmp.getRoot() + "/IBMVS";
        // Both marker files use backslash names in the temporary folder, matching how the service
        // joins IBMVS with its relative paths.
        write(new File(vs + "\\envsetup.properties"), "version=3.1\n");
        write(new File(vs + "\\cfg\\sysmgmt.properties"), "");
        GenericCustomService found = productInfo(vs);
        assertEquals("3.1", found.invokeMethod("getInstalledVersion", null, null));
        assertEquals(Boolean.TRUE, found.invokeMethod("isServerInstalled", null, null));
        assertEquals(vs, found.invokeMethod("getPreviousProductInstallDir", null, null));

        // an envsetup.properties without a version: no version, and the server check still answers
        write(new File(vs + "\\envsetup.properties"), "other=1\n");
        GenericCustomService noVersion = productInfo(vs);
        // A missing version key gives null, unlike the "0" returned when nothing is installed.
        assertNull(noVersion.invokeMethod("getInstalledVersion", null, null));
        assertEquals(Boolean.TRUE, noVersion.invokeMethod("isServerInstalled", null, null));
    }

    @Test
    public void waitActionWaitsWithoutSpinning() throws Exception {
        Properties p = new Properties();
        p.setProperty("wizard.beans", "wait");
        p.setProperty("wait.class", "com.installshield.wizardx.actions.WaitAction");
        p.setProperty("wait.seconds", "1");
        p.setProperty("wait.description", "Waiting for $P(displayName)");
        p.setProperty("product.displayName", "VS");
        Wizard w = new Wizard();
        w.load(p);
        w.setUI(new SilentWizardUI());
        // CPU time of this thread, which runs the wizard, so a spinning wait would show up in it.
        long cpu = ManagementFactory.getThreadMXBean().getCurrentThreadCpuTime();
        long start = System.currentTimeMillis();
        assertEquals(0, w.run());
        assertTrue(System.currentTimeMillis() - start >= 1000);
        // Less than 0.4 s of CPU, counted in nanoseconds, over a wait of at least a second.
        assertTrue("busy loop", ManagementFactory.getThreadMXBean().getCurrentThreadCpuTime() - cpu < 400000000L);
        WaitAction wait = (WaitAction) w.getWizardTree().getBean("wait");
        // $P(displayName) is resolved against the product's display name, VS.
        assertEquals("Waiting for VS", wait.getState().getStatusDescription());
        // After the run the state holds its last update during the wait: one second left and at
        // least 80 percent complete.
        assertEquals("1 seconds remaining", wait.getState().getStatusDetail());
        assertTrue(wait.getState().getPercentComplete() >= 80);
    }

    /**
     * Copies a classpath resource from /voicesetup/ and marks the copy executable so scripts run
     * as commands; returns the target so callers can change that flag.
     */
    private static File copy(String resource, File to) throws Exception {
        InputStream in = VoiceSetupTest.class.getResourceAsStream("/voicesetup/" + resource);
        FileOutputStream out = new FileOutputStream(to);
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        out.close();
        in.close();
        to.setExecutable(true);
        return to;
    }

    private static String read(File f) throws Exception {
        // A file that was never created reads as empty text.
        return f.exists() ? read(new java.io.FileInputStream(f)) : "";
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        in.close();
        // Decoded as UTF-8 whatever the platform default.
        return out.toString("UTF-8");
    }
}
