/*
 * Checks the installer's actions and one condition. Each test loads the shipped wizard definition,
 * cuts wizard.beans down to PropertyHolder plus the beans under test, applies key=value overrides,
 * and runs it with the silent interface. Results are read back from the PropertyHolder bean and
 * from product tree properties. load points is.data.home at the temporary folder, so the registry
 * data written by seed and the files the actions read all live there. restore puts back the system
 * properties and the default locale that tests change.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.db2e.syncserver.PropertyHolder;
import com.ibm.db2e.syncserver.WizardStringCondition;
import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardSequence;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import installer.InstallerRun;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The synchronization server installer's actions and condition, run by the wizard runtime from the shipped wizard definition with
 * only the beans under test in wizard.beans (after PropertyHolder).
 */
public class SyncServerActionsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test, so this copy is taken before the test sets
     * user.home, is.data.home and the like, and restore undoes them.
     */
    private final Properties saved = (Properties) System.getProperties().clone();
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        System.setProperties(saved);
        Locale.setDefault(locale);
    }

    /** The shipped definition, wizard.beans = PropertyHolder + beans, then the "key=value" overrides. */
    private Wizard load(String beans, String... overrides) throws Exception {
        Properties p = new Properties();
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        InputStream in = new FileInputStream("src/main/syncserver/data/wizard.properties");
        p.load(in);
        in.close();
        // PropertyHolder always comes first, and every result getter reads it, so every run
        // includes it.
        p.setProperty("wizard.beans", "PropertyHolder," + beans);
        for (int i = 0; i < overrides.length; i++) {
            // Split at the first equals sign, so a value may itself contain '='. An override
            // without '=' gives -1, and substring then throws.
            int eq = overrides[i].indexOf('=');
            p.setProperty(overrides[i].substring(0, eq), overrides[i].substring(eq + 1));
        }
        // Set before the Wizard is built so its services use the temporary folder as data home;
        // the registry file deleted by the rerun test lives there.
        System.setProperty("is.data.home", tmp.getRoot().getPath());
        Wizard w = new Wizard();
        w.load(p);
        w.setUI(new SilentWizardUI());
        return w;
    }

    private Wizard run(String beans, String... overrides) throws Exception {
        Wizard w = load(beans, overrides);
        // 0 is the success result, and every run helper asserts it.
        assertEquals(0, w.run());
        return w;
    }

    private static PropertyHolder ph(Wizard w) {
        return (PropertyHolder) w.getWizardTree().getBean("PropertyHolder");
    }

    private static String product(Wizard w, String property) throws Exception {
        // String.valueOf turns a missing property into the text null instead of throwing.
        return String.valueOf(w.getProductTree().getProperty(property));
    }

    private static String[] dirs(File parent, String... names) {
        for (int i = 0; i < names.length; i++) {
            new File(parent, names[i]).mkdirs();
        }
        return names;
    }

    /** The language resource beans the definition holds, and those active after the run. */
    private static String active(Wizard w) throws Exception {
        String[] langs = ((PropertyHolder) w.getWizardTree().getBean("PropertyHolder")).getSupportedLangs();
        // Both spellings, with a lower or an upper case first letter, are probed. Those whose
        // active property reads true are listed in this array's order, separated by spaces; for
        // example, de_DE and ja_JP active give "de_DE ja_JP".
        String[] all = {"ar", "cs_CZ", "de_DE", "De_DE", "en_US", "En_US", "es_ES", "Es_ES", "fr_FR", "Fr_FR", "it_IT",
            "It_IT", "iw_IL", "ja_JP", "Ja_JP", "ko_KR", "zh_CN", "zh_TW", "Zh_TW"};
        // The definition must hold exactly 12 supported languages.
        assertEquals(12, langs.length);
        StringBuffer on = new StringBuffer();
        for (int i = 0; i < all.length; i++) {
            Object v = w.getProductTree().getProperty(all[i] + "_Resources.active");
            if ("true".equals(String.valueOf(v))) {
                on.append(all[i]).append(' ');
            }
        }
        return on.toString().trim();
    }

    @Test
    public void unixLanguagesComeFromTheDatabaseServersMessageFolders() throws Exception {
        File db2 = tmp.newFolder("db2");
        // aliases map (ja_JP.ujis, zh_TW.Big5, ko); ar was filled but never counted, pt_BR counted but never filled
        dirs(new File(db2, "msg"), "de_DE", "ja_JP.ujis", "zh_TW.Big5", "ko", "ar", "pt_BR", "C");
        Wizard w = load("db2Path,unixLanguages", "db2Path.path=" + db2);
        // en_US is switched on first, and it is absent from the expected list, so the languages
        // found replace English rather than being added to it.
        w.getProductTree().getBean("en_US_Resources").setProperty("active", "true");
        assertEquals(0, w.run());
        assertEquals("ar de_DE ja_JP ko_KR zh_TW", active(w));
        // a second run finds the same (the count is not carried over)
        assertEquals(0, w.run());
        assertEquals("ar de_DE ja_JP ko_KR zh_TW", active(w));
        // no msg folder: English only
        Wizard none = run("db2Path,unixLanguages", "db2Path.path=" + tmp.getRoot() + "/none");
        assertEquals("en_US", active(none));
    }

    @Test
    public void windowsLanguageFollowsTheLocaleAndMovesTheShortcuts() throws Exception {
        // The default locale picks the language; German makes de_DE active and moves the three
        // shortcut paths into the de_DE folders.
        Locale.setDefault(new Locale("de", "DE"));
        Wizard w = run("windowsLanguages");
        assertEquals("de_DE", active(w));
        assertEquals("de_DE", ph(w).getInstallLocale());
        assertEquals("$P(absoluteInstallLocation)/doc/de_DE/html", product(w, "UserGuideIcon.workingDirectory"));
        assertEquals("$P(absoluteInstallLocation)/doc/de_DE/html/userguide.htm", product(w, "UserGuideIcon.target"));
        assertEquals("$P(absoluteInstallLocation)/de_DE/readme.txt", product(w, "ReleaseNotesIcon.target"));
        Locale.setDefault(new Locale("zh", "TW"));
        assertEquals("zh_TW", ph(run("windowsLanguages")).getInstallLocale());
        Locale.setDefault(new Locale("zh", "SG"));
        // zh_SG is expected to fall under simplified Chinese (zh_CN); below, pt_BR has no resource
        // and falls back to en_US.
        assertEquals("zh_CN", ph(run("windowsLanguages")).getInstallLocale());
        Locale.setDefault(new Locale("pt", "BR"));
        Wizard pt = run("windowsLanguages");
        assertEquals("en_US", active(pt));
    }

    @Test
    public void udbLanguageTakesTheDriveAndTheCountry() throws Exception {
        System.setProperty("user.home", "D:\\Users\\me");
        Locale.setDefault(new Locale("de", "DE"));
        Wizard w = run("udbLanguage");
        // The expected udbDir is only the drive of user.home, here D:.
        assertEquals("D:", ph(w).getUdbDir());
        assertEquals("DE", ph(w).getUdbLocale());
        Locale.setDefault(new Locale("iw", "IL"));
        // Hebrew gets the fallback en, not its country code as German does (DE).
        assertEquals("en", ph(run("udbLanguage")).getUdbLocale());
    }

    @Test
    public void checkLogSaysWhetherTheControlDatabaseIsListed() throws Exception {
        File log = tmp.newFile("check.log");
        // A dsyctldb line followed by Indirect makes both results true; an indented line without
        // Indirect turns the level check false.
        InstallerRun.write(log, "Database alias = SAMPLE\ndsyctldb   Indirect\n");
        PropertyHolder ph = ph(run("checkLog", "checkLog.fileToCheck=" + log));
        assertEquals("true", ph.getInstallableCheckResult());
        assertEquals("true", ph.getLevelCheckResult());
        InstallerRun.write(log, "Database alias = SAMPLE\n  dsyctldb\n");
        assertEquals("false", ph(run("checkLog", "checkLog.fileToCheck=" + log)).getLevelCheckResult());
        // the shipped definition resolves the file under the user's home; missing there: false
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        // The new home folder is empty, so the log isn't found and the installable check is false.
        assertEquals("false", ph(run("checkLog")).getInstallableCheckResult());
    }

    @Test
    public void instancesAreReadFromTheHomeFolder() throws Exception {
        File home = tmp.newFolder("home");
        System.setProperty("user.home", home.getPath());
        // With no instance.log the list is an empty array, not null.
        assertArrayEquals(new String[0], ph(run("instances")).getDb2InstanceList());
        InstallerRun.write(new File(home, "instance.log"), "inst1\ndsyinst\n");
        // Each line of instance.log becomes one entry, in order.
        assertArrayEquals(new String[] {"inst1", "dsyinst"}, ph(run("instances")).getDb2InstanceList());
    }

    @Test
    public void pathSettersFillTheHolderAndTheInstallLocation() throws Exception {
        Wizard w = run("db2Path,installPath,previousPath", "db2Path.path=/opt/db2v7", "installPath.path=/srv/sync",
            "previousPath.path=/srv/old");
        assertEquals("/opt/db2v7", ph(w).getDb2Path());
        assertEquals("/srv/sync", ph(w).getInstallPath());
        assertEquals("/srv/old", ph(w).getPreviousPath());
        // installPath also fills absoluteInstallLocation in the product tree.
        assertEquals("/srv/sync", product(w, "absoluteInstallLocation"));
        // With no overrides, windowsDefaultPath sets the holder and installLocation to the same
        // fixed Windows path.
        w = run("windowsDefaultPath");
        assertEquals("C:/Program Files/SyncServer", ph(w).getInstallPath());
        assertEquals("C:/Program Files/SyncServer", product(w, "installLocation"));
        // the Linux definition's defaults
        w = run("db2Path,installPath");
        assertEquals("/opt/db2", ph(w).getDb2Path());
        assertEquals("/opt/syncserver", product(w, "installLocation"));
    }

    @Test
    public void visibilityActionsShowAndHideFeatures() throws Exception {
        // With nonClientFeatureState false, documentation and samples are hidden while the base
        // and localized resources stay visible; serverVisibility true shows BobcatFeature.
        Wizard w = run("featureVisibility,serverVisibility,languageVisibility", "featureVisibility.nonClientFeatureState=false",
            "serverVisibility.visible=true");
        assertEquals("true", product(w, "BaseProductFeature.visible"));
        assertEquals("true", product(w, "BobcatFeature.visible"));
        assertEquals("false", product(w, "DocumentationFeature.visible"));
        assertEquals("false", product(w, "SampleFeature.visible"));
        assertEquals("true", product(w, "LocalizedResourcesFeature.visible"));
        // serverVisibility false hides BobcatFeature but shows SampleFeature, so the two follow
        // opposite states.
        w = run("serverVisibility,languageVisibility", "serverVisibility.visible=false", "languageVisibility.visible=false");
        assertEquals("false", product(w, "BobcatFeature.visible"));
        assertEquals("true", product(w, "SampleFeature.visible"));
        assertEquals("false", product(w, "LocalizedResourcesFeature.visible"));
    }

    @Test
    public void clientPropertiesListTheChosenClients() throws Exception {
        Wizard w = run("clientProperties", "WinCEClientFeature.active=false", "Symbian6ClientFeature.active=false",
            "NeutrinoClientFeature.active=false", "EmbeddedLinuxClientFeature.active=false", "MidpClientFeature.active=false");
        // Five client features switched off leave three codes, each followed by a semicolon, and
        // turn five digits of the dword string from 1 to 0: 11110111 becomes 10000010.
        assertEquals("1;7;9;", ph(w).getDsyInstalledDeviceTypes());
        assertEquals("dword:10000010", ph(w).getWinInstalledDeviceTypes());
        w = run("clientProperties");
        assertEquals("1;2;8;4;6;7;9;10;", ph(w).getDsyInstalledDeviceTypes());
        // With every client feature left at its default there are eight codes and seven set
        // digits.
        assertEquals("dword:11110111", ph(w).getWinInstalledDeviceTypes());
    }

    @Test
    public void postInstallPrepSkipsTheWindowsSequenceForAControlDatabaseOnly() throws Exception {
        // db2Log is never written: the sequence must be skipped, or the log check would wait for ever
        Wizard w = run("windowsSequence,postInstallPrep,windowsPostInstallSequence", "windowsSequence.beans=",
            "windowsSequence.active=true", "PropertyHolder.createSample=false", "PropertyHolder.createControldb=true",
            "db2LogCheck.db2Log=" + tmp.getRoot() + "/never.log");
        // createControldb true with createSample false is the control-database-only case, in which
        // postInstallPrep turns the sequence off.
        assertFalse(((WizardSequence) w.getWizardTree().getBean("windowsPostInstallSequence")).isActive());
    }

    @Test(timeout = 30000)
    public void logCheckWaitsForTheDatabaseSetupToFinish() throws Exception {
        // The log is under Db2log in the temporary folder and doesn't exist when the run starts.
        final File log = new File(tmp.getRoot(), "Db2log/db2.log");
        Thread setup = new Thread() {
            public void run() {
                try {
                    Thread.sleep(2000);
                    // Four separator lines mark the setup as finished.
                    InstallerRun.write(log, "---- start\n---- instance\n---- database\n---- end\n");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        setup.start();
        long start = System.currentTimeMillis();
        Wizard w = run("windowsSequence,postInstallPrep,windowsPostInstallSequence", "windowsSequence.beans=",
            "windowsSequence.active=true", "db2LogCheck.db2Log=" + log);
        // The run must take at least 5500 ms: the 2000 ms before the log is written, plus 3500 ms
        // after that.
        assertTrue(System.currentTimeMillis() - start >= 2000 + 3500);
        // Unlike the control-database-only case, the sequence stays active.
        assertTrue(((WizardSequence) w.getWizardTree().getBean("windowsPostInstallSequence")).isActive());
    }

    /** Seeds the registry stand-in: key, then name=value pairs under it. */
    private static void seed(Wizard w, String key, String... values) throws Exception {
        Win32RegistryService reg = (Win32RegistryService) w.getServices().getService("win32RegistryService");
        // Split at the last backslash into the parent and the new key name that createKey takes. A
        // key without a backslash gives -1, and substring throws.
        int cut = key.lastIndexOf('\\');
        reg.createKey(4, key.substring(0, cut), key.substring(cut + 1));
        for (int i = 0; i < values.length; i++) {
            int eq = values[i].indexOf('=');
            // Values are stored under the full key path and split at the first '=', as load's
            // overrides are.
            reg.setStringValue(4, key, values[i].substring(0, eq), false, values[i].substring(eq + 1));
        }
    }

    private static final String EDITION = "SOFTWARE\\IBM\\DB2\\DB2 Universal Database Workgroup Edition\\CurrentVersion";

    /** The database server found in the registry with this version: db2NotFound, isDB2Usuable. */
    private String detect(String version, String release, String mod) throws Exception {
        // Recreating the folder removes the registry file left by the previous call, so each call
        // starts with an empty registry.
        tmp.delete();
        tmp.create();
        Wizard w = load("db2Detect");
        seed(w, "SOFTWARE\\IBM\\DB2", "DB2 Path Name=C:\\SQLLIB");
        if (version != null) {
            seed(w, EDITION, "Version=" + version, "Release=" + release, "Modification=" + mod);
        }
        assertEquals(0, w.run());
        // For example, a usable server found in the registry gives "false true".
        return ph(w).getDb2NotFound() + " " + ph(w).getIsDB2Usuable();
    }

    @Test
    public void databaseServerDetectionReadsTheRegistry() throws Exception {
        Wizard w = load("db2Detect");
        seed(w, "SOFTWARE\\IBM\\DB2", "DB2 Path Name=C:\\SQLLIB");
        seed(w, "SYSTEM\\CurrentControlSet\\Services\\Tcpip\\Parameters", "Hostname=synchost");
        seed(w, "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion", "SystemRoot=C:\\WINNT");
        seed(w, "SOFTWARE\\IBM\\DB2\\DB2 Universal Database Enterprise Edition\\CurrentVersion", "Version=7",
            "Release=1", "Modification=3");
        assertEquals(0, w.run());
        PropertyHolder ph = ph(w);
        // Path, host name and system root each come from a different key.
        assertEquals("C:\\SQLLIB synchost C:\\WINNT", ph.getDb2Path() + " " + ph.getHostname() + " " + ph.getWin32SystemRoot());
        assertEquals("7.1.3", ph.getDb2Version() + "." + ph.getDb2Release() + "." + ph.getDb2Mod());
        assertEquals("false true", ph.getDb2NotFound() + " " + ph.getIsDB2Usuable());
    }

    /** The code's rule: version 7, from 7.1.3 on (release, then modification). */
    @Test
    public void databaseServerVersionRule() throws Exception {
        assertEquals("false true", detect("7", "2", "3"));
        assertEquals("false true", detect("7", "2", "0"));
        // 7.1.2 is below 7.1.3, while 7.2.0 passes because release 2 is already above 1 and the
        // modification isn't compared.
        assertEquals("true false", detect("7", "1", "2"));
        // Only version 7 qualifies; 8 is refused.
        assertEquals("true false", detect("8", "1", "3"));
        assertEquals("true false", detect("7", "0", "5"));
        // A non-numeric release counts as unusable.
        assertEquals("true false", detect("7", "x", "3"));
        // no edition key at all counts as usable, but not found
        assertEquals("true true", detect(null, null, null));
    }

    /** Run again (back, then next) after the server was removed: nothing of the first run is kept. */
    @Test
    public void databaseServerDetectionRunAgainStartsAfresh() throws Exception {
        Wizard w = load("db2Detect");
        seed(w, "SOFTWARE\\IBM\\DB2", "DB2 Path Name=C:\\SQLLIB");
        seed(w, EDITION, "Version=7", "Release=1", "Modification=3");
        assertEquals(0, w.run());
        assertEquals("false true", ph(w).getDb2NotFound() + " " + ph(w).getIsDB2Usuable());
        // The service keeps its registry in this file under is.data.home, so deleting it empties
        // the registry before the second run.
        assertTrue(new File(tmp.getRoot(), "win32registry.properties").delete());
        assertEquals(0, w.run());
        // not found is reported again rather than kept from the first run, and usable goes back to
        // true, as with no edition key.
        assertEquals("true true", ph(w).getDb2NotFound() + " " + ph(w).getIsDB2Usuable());
    }

    @Test
    public void earlierInstallDetectionReadsTheRegistry() throws Exception {
        Wizard w = load("db2eDetect");
        // Nothing is seeded yet, so no earlier install is found.
        assertEquals(0, w.run());
        assertEquals("false", ph(w).getFoundPreviousDb2e());
        // This seeds through the first wizard, and a newly loaded one reads it back, so registry
        // data persists in the data home between wizards.
        seed(w, "SOFTWARE\\IBM\\DB2 Everyplace\\CurrentVersion", "Path=C:\\Sync", "Version=7", "Release=2",
            "Modification=1", "Service Level=20021015", "SetupType=Server");
        w = run("db2eDetect");
        PropertyHolder ph = ph(w);
        assertEquals("true C:\\Sync 7.2.1 20021015 Server", ph.getFoundPreviousDb2e() + " " + ph.getPreviousPath() + " "
            + ph.getPreviousVersion() + "." + ph.getPreviousRelease() + "." + ph.getPreviousMod() + " "
            + ph.getPreviousBuildDate() + " " + ph.getPreviousSetupType());
    }

    /** A service that cannot be had ends the actions quietly (they logged it, then failed on null). */
    @Test
    public void actionsStopWhenTheirServiceIsMissing() throws Exception {
        Locale.setDefault(new Locale("de", "DE"));
        // The class overrides swap in the subclasses below, whose service lookup always throws;
        // the run must still return 0.
        Wizard w = run("db2Detect,windowsLanguages", "db2Detect.class=" + NoRegistry.class.getName(),
            "windowsLanguages.class=" + NoProducts.class.getName());
        // Without the registry the server is reported not found, and without the product service
        // the locale stays en_US although German is the default.
        assertEquals("true", ph(w).getDb2NotFound());
        assertEquals("en_US", ph(w).getInstallLocale());
    }

    public static class NoRegistry extends com.ibm.db2e.syncserver.WindowsDB2DetectAction {
        public Service getService(String name) throws ServiceException {
            throw new ServiceException(name + " is missing");
        }
    }

    public static class NoProducts extends com.ibm.db2e.syncserver.WindowsLanguageAdjustAction {
        public Service getService(String name) throws ServiceException {
            throw new ServiceException(name + " is missing");
        }
    }

    @Test
    public void stringConditionComparesAWizardBeanProperty() throws Exception {
        // The condition on db2Path compares PropertyHolder.httpPort with 8080; db2Path still sets
        // its path, so the condition held for the definition's port.
        Wizard w = load("db2Path", "db2Path.conditions=c", "c.class=" + WizardStringCondition.class.getName(),
            "c.wizardBeanName=PropertyHolder", "c.propertyName=httpPort", "c.compareString=8080", "db2Path.path=/x");
        assertEquals(0, w.run());
        assertEquals("/x", ph(w).getDb2Path());
        WizardStringCondition c = new WizardStringCondition();
        c.setWizardBean(ph(w));
        c.setWizardBeanName("PropertyHolder");
        c.setPropertyName("httpPort");
        c.setCompareString("8080");
        assertTrue(c.evaluate());
        assertEquals("the value of PropertyHolder.httpPort must be 8080.", c.describe());
        // 2 reverses the comparison, as the describe text shows; setting 1 restores equality.
        c.setEvaluate(2);
        assertFalse(c.evaluate());
        assertEquals("the value of PropertyHolder.httpPort must not be 8080.", c.describe());
        c.setEvaluate(1);
        // The comparison is exact: 80800 doesn't match 8080 even though it contains it.
        ph(w).setHttpPort("80800");
        assertFalse(c.evaluate());
        c.setCompareString(null);
        // A null compare string never matches.
        assertFalse(c.evaluate());
        // a property the bean lacks stays unresolved: no match
        c.setPropertyName("noSuchProperty");
        c.setCompareString("");
        assertFalse(c.evaluate());
    }
}
