/*
 * Drives WinRegAction through complete silent wizard runs and then reads the resulting tree back
 * from the wizard's registry service. Before each test, is.data.home is pointed at a fresh
 * temporary folder, and restore() puts the old value back afterwards. Later runs in the same test
 * therefore see, and change, what earlier runs wrote. The run helper builds a one-step definition
 * for an install or uninstall step and fails the test unless the wizard exits with 0. The install
 * location is folded into the key name, so two installs can coexist under the vendor key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.win32.Win32RegistryService;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** WinRegAction writes and removes its registry tree through the runtime and the registry stand-in. */
public class WinRegActionTest {
    private static final String VENDOR = "SOFTWARE\\Texas Instruments";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String oldHome;

    @Before
    public void dataHome() throws Exception {
        // The previous value is kept so that restore() can reinstate it, or clear the property
        // when it was unset, instead of leaving later tests pointed at a deleted temporary folder.
        oldHome = System.getProperty("is.data.home");
        System.setProperty("is.data.home", tmp.newFolder("data").getPath());
    }

    @After
    public void restore() {
        if (oldHome == null) {
            System.clearProperty("is.data.home");
        } else {
            System.setProperty("is.data.home", oldHome);
        }
    }

    /** Runs the install or uninstall step with WinRegAction for the install location; returns the registry. */
    private Win32RegistryService run(String step, String location) throws Exception {
        Properties p = new Properties();
        p.setProperty("wizard.beans", "step");
        p.setProperty("step.class", "com.installshield.product.wizardbeans." + step);
        p.setProperty("product.installLocation", location);
        p.setProperty("product.beans", "winreg");
        p.setProperty("winreg.class", "WinRegAction");
        Wizard w = new Wizard();
        w.load(p);
        w.setUI(new SilentWizardUI());
        // Any failure inside the step stops the test here, before the registry is read.
        assertEquals(0, w.run());
        return (Win32RegistryService) w.getServices().getService("win32RegistryService");
    }

    @Test
    public void installWritesTreeUninstallRemovesIt() throws Exception {
        Win32RegistryService reg = run("InstallAction", "/opt/ti");
        // The test expects the key name to be derived from the location: "/opt/ti" has its
        // separators turned into "|", with the product folder and a trailing "|" appended, giving
        // "DBT_|opt|ti|bios_5_20_03|".
        String dbt = VENDOR + "\\DBT_|opt|ti|bios_5_20_03|";
        // The same location turns up with backslashes in InstallPath: "/opt/ti" becomes
        // "\opt\ti\bios_5_20_03\".
        assertEquals("\\opt\\ti\\bios_5_20_03\\", reg.getStringValue(4, dbt, "InstallPath", false));
        assertEquals("5.20", reg.getStringValue(4, dbt, "Version", false));
        // the value is written under Description, not Decription
        assertEquals("This package is not used in DSP/BIOS 5.20",
                reg.getStringValue(4, dbt + "\\Packages\\BiosConfigOutOfProc", "Description", false));
        assertFalse(reg.valueExists(4, dbt + "\\Packages\\BiosConfigOutOfProc", "Decription"));
        assertEquals(1, reg.get32BitValue(4, dbt + "\\ActiveXDocument", "IsStgFile"));
        assertEquals(0, reg.get32BitValue(4, dbt + "\\ActiveXDocument", "AllowMultipleVersions"));
        assertEquals(1, reg.get32BitValue(4, dbt + "\\ActiveXDocument", "CloseWindowOnFailure"));
        assertEquals("Texas Instruments C55x Dsp/Bios Builder",
                reg.getStringValue(4, dbt + "\\TMS320C55XX\\Build Tools\\DspBiosBuilder", "", false));
        assertEquals("\\opt\\ti\\bios_5_20_03\\packages\\ti\\bios\\bti\\bin\\bti6000Tcf.dll",
                reg.getStringValue(4, dbt + "\\TMS320C64XX\\Build Tools\\DspBiosBuilder\\BT_CLSID", "InstallPath", false));
        assertEquals("\\opt\\ti\\bios_5_20_03\\packages\\ti\\bios\\lib",
                reg.getStringValue(4, dbt + "\\TMS320C28XX\\Build Tools\\Linker\\SearchPath1", "Path", false));
        // These exact counts pin down the shape of the tree, so adding a value or subkey to the
        // written tree breaks them.
        assertEquals(5, reg.getKeyValueNames(4, dbt + "\\TMS320C67XX\\DspBios").length);
        assertEquals(10, reg.getSubkeyNames(4, dbt).length);

        // The uninstall is given "/opt/ti/" with a trailing slash, yet it must reach the same key,
        // so a trailing separator may not change the derived key name.
        run("UninstallAction", "/opt/ti/");
        assertFalse(reg.keyExists(4, dbt));
        // The vendor key goes away once it is empty, while its parent SOFTWARE remains.
        assertFalse(reg.keyExists(4, VENDOR));
        assertTrue(reg.keyExists(4, "SOFTWARE"));
    }

    @Test
    public void vendorKeyStaysWhileItHoldsOtherKeys() throws Exception {
        run("InstallAction", "/opt/ti");
        Win32RegistryService reg = run("InstallAction", "/opt/other");
        run("UninstallAction", "/opt/ti");
        assertFalse(reg.keyExists(4, VENDOR + "\\DBT_|opt|ti|bios_5_20_03|"));
        assertTrue(reg.keyExists(4, VENDOR + "\\DBT_|opt|other|bios_5_20_03|\\Packages\\TConf"));
        // After the first uninstall, only the "/opt/other" subkey is left under the vendor key, so
        // the count is 1 and the vendor key itself survives until the second uninstall.
        assertEquals(1, reg.getSubkeyNames(4, VENDOR).length);
        run("UninstallAction", "/opt/other");
        assertFalse(reg.keyExists(4, VENDOR));
    }
}
