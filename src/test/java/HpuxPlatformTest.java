import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.platform.hpux.HpuxUtils;

import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Properties;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** HpuxUtils, the HP-UX platform pack's compatibility score, native support and resource names. */
public class HpuxPlatformTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * On HP-UX the first service the wizard creates (here the install step's registry) extracts the pack's
     * libraries and script, makes them read+execute only with /usr/bin/chmod and loads libJudy first: a PA-RISC
     * library cannot load here, so the load fails and is logged. (In process: the JDK starts no process in a JVM
     * that started as HP-UX, so os.* change once it has started one.)
     */
    @Test
    public void nativeSupportExtractedMadeExecutableAndLoadedOnHpux() throws Exception {
        Runtime.getRuntime().exec(new String[] {"true"}).waitFor();
        String name = System.getProperty("os.name"), arch = System.getProperty("os.arch"),
            version = System.getProperty("os.version");
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        Wizard w = new Wizard();
        try {
            os("HP-UX", "PA_RISC2.0", "B.11.31");
            System.setProperty("is.debug", "1");
            System.setProperty("is.data.home", tmp.newFolder("data").getPath());
            System.setOut(new PrintStream(buf, true));
            System.setErr(new PrintStream(buf, true));
            for (String res : new String[] {"hpuxppk/parisc/libJudy.1", "hpuxppk/parisc/libhpuxppk.1", "hpuxppk/rmlf.sh"}) {
                File f = tmp.newFile();
                Files.write(f.toPath(), ("not a PA-RISC library: " + res).getBytes());
                w.putResource(f.getPath(), res);
            }
            Properties p = new Properties();
            p.setProperty("wizard.beans", "install");
            p.setProperty("install.class", "com.installshield.product.wizardbeans.InstallAction");
            p.setProperty("product.key.UID", "hpux-test");
            w.load(p);
            w.setUI(new SilentWizardUI());
            assertEquals(0, w.run());
        } finally {
            System.setOut(out);
            System.setErr(err);
            System.clearProperty("is.debug");
            System.clearProperty("is.data.home");
            os(name, arch, version);
        }
        String log = buf.toString();
        assertTrue(log, log.contains("HpuxUtils:   score = 5"));
        Matcher m = Pattern.compile("cmd:  /usr/bin/chmod ugo\\+r-w\\+x (\\S+) (\\S+) (\\S+)").matcher(log);
        assertTrue(log, m.find());
        try {
            for (int i = 1; i <= 3; i++) {
                assertEquals(m.group(i), "r-xr-xr-x",
                    PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(m.group(i)).toPath())));
            }
            assertTrue(m.group(3), m.group(3).endsWith("rmlf.sh") && m.group(3).equals(HpuxUtils.getLockedFileRemover()));
            // libJudy is loaded first; the failure is logged and the wizard goes on
            assertTrue(log, log.contains("(err) ") && log.contains("UnsatisfiedLinkError: " + m.group(1)));
        } finally {
            for (int i = 1; i <= 3; i++) {
                new File(m.group(i)).delete();
            }
        }
    }

    private static void os(String name, String arch, String version) {
        System.setProperty("os.name", name);
        System.setProperty("os.arch", arch);
        System.setProperty("os.version", version);
    }

    /** The score per release and architecture, the platform id per version, and the names of the resources. */
    @Test
    public void compatibilityAndPlatformIdPerOsValues() {
        String name = System.getProperty("os.name"), arch = System.getProperty("os.arch"),
            version = System.getProperty("os.version");
        try {
            os("HP-UX", "PA-RISC", "B.10.20");
            assertEquals(5, HpuxUtils.getHpux10CompatibilityScore());
            assertEquals(0, HpuxUtils.getHpux11CompatibilityScore());
            assertEquals(HpuxUtils.HPUX_1020_PARISC_ID, HpuxUtils.getPlatformID());
            os("HP-UX", "pa_risc2.0", "B.11.23");
            assertEquals(0, HpuxUtils.getHpux10CompatibilityScore());
            assertEquals(5, HpuxUtils.getHpux11CompatibilityScore());
            assertEquals(HpuxUtils.HPUX_11x_PARISC_ID, HpuxUtils.getPlatformID());
            os("HP-UX", "IA64N", "B.11.23");  // Itanium: not this pack's
            assertEquals(0, HpuxUtils.getHpux11CompatibilityScore());
            os("HP-UX", "PA_RISC", "B.10.10");
            assertEquals(0, HpuxUtils.getHpux10CompatibilityScore() + HpuxUtils.getHpux11CompatibilityScore());
            os("Linux", "PA_RISC", "B.11.11");
            assertEquals(0, HpuxUtils.getHpux11CompatibilityScore());
            assertEquals("hpuxppk/Verify.jar", HpuxUtils.getVerifyClassResource());
            assertEquals("hpuxppk/parisc/launcher", HpuxUtils.getPlatformLauncherResource());
        } finally {
            os(name, arch, version);
        }
    }
}
