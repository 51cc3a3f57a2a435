/*
 * Builds a small plugin zip and runs DetectPluginInstallLocationAction through one-step wizards.
 * Off Windows it extracts under a default folder or beside the zip, writes a removal log under the
 * install location, and an uninstall run removes what it put there. With os.name set to Windows it
 * picks a folder from the registered product directory, from an eclipse link file, or else the
 * default.
 */
import static org.junit.Assert.*;

import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.win32.PureJavaWin32RegistryServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** DetectPluginInstallLocationAction decides where to unzip, unzips, and uninstall removes. */
public class DetectPluginInstallLocationTest {
    static final String CSM = "com.ibm.btools.csm";

    /**
     * Entries ending in "/" are folders, and each file holds its own entry name as text;
     * "../evil.txt" points outside the extraction folder and must not be written there.
     */
    private static File zip(File dir) throws Exception {
        File zip = new File(dir, "zips/bdm.zip");
        zip.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        String[] names = {CSM + "/", CSM + "/plugin.xml", CSM + "/lib/", CSM + "/lib/a.jar", "../evil.txt"};
        for (int i = 0; i < names.length; i++) {
            out.putNextEntry(new ZipEntry(names[i]));
            if (!names[i].endsWith("/")) {
                out.write(names[i].getBytes());
            }
            out.closeEntry();
        }
        out.close();
        return zip;
    }

    /**
     * Six fixed lines declare the product bean dp and one wizard step of the given class, followed
     * by any extra lines.
     */
    private static String[] def(File dir, String step, String... more) {
        String[] lines = new String[6 + more.length];
        lines[0] = "product.installLocation=" + new File(dir, "inst");
        lines[1] = "product.beans=dp";
        lines[2] = "dp.class=com.ibm.installer.patch.product.actions.DetectPluginInstallLocationAction";
        lines[3] = "dp.zipFilePath=" + new File(dir, "zips/bdm.zip");
        lines[4] = "wizard.beans=step";
        lines[5] = "step.class=com.installshield.product.wizardbeans." + step;
        System.arraycopy(more, 0, lines, 6, more.length);
        return lines;
    }

    @Test
    public void unzipsToTheDefaultPathOffWindowsAndUninstallRemovesWhatItExtracted() throws Exception {
        File dir = WizardRun.tmp();
        File zip = zip(dir);
        String[] more = {"dp.defaultExtractPath=" + dir + "/plugins", "dp.wsadKeyString=SOFTWARE\\IBM\\WSAD\\5.0"};
        WizardRun.run(def(dir, "InstallAction", more));
        assertEquals(CSM + "/lib/a.jar", WizardRun.read(new File(dir, "plugins/" + CSM + "/lib/a.jar")).trim());
        assertTrue(new File(dir, "plugins/" + CSM + "/plugin.xml").isFile());
        assertFalse(new File(dir, "evil.txt").exists());
        // Extraction leaves a log named after the zip under inst/_uninstZip and, by default, keeps
        // the zip.
        assertTrue(new File(dir, "inst/_uninstZip/bdm.zip.log").isFile());
        assertTrue(zip.isFile());
        WizardRun.run(def(dir, "UninstallAction", more));
        assertEquals(0, new File(dir, "plugins").list().length);
        assertFalse(new File(dir, "inst/_uninstZip").exists());
        // without a default path the zip's own folder is used; the zip may be deleted after
        WizardRun.run(def(dir, "InstallAction", "dp.wsadKeyString=X", "dp.deleteZipFileAfterExtraction=true"));
        assertTrue(new File(dir, "zips/" + CSM + "/plugin.xml").isFile());
        assertFalse(zip.exists());
    }

    /** Loads here, then runs as on Windows, with the registry stand-in that holds the product's key. */
    private static void onWindows(File dir) throws Exception {
        Wizard w = new Wizard();
        w.load(WizardRun.props(def(dir, "InstallAction", "dp.defaultExtractPath=" + dir + "/plugins",
            "dp.wsadKeyString=SOFTWARE\\IBM\\Missing;SOFTWARE\\IBM\\WSAD\\5.0")));
        w.setUI(new SilentWizardUI());
        // The registry service is fetched while os.name still holds the real value; only run sees
        // Windows XP, and the finally block restores the old name.
        w.getServices().getService("win32RegistryService");
        String old = System.getProperty("os.name");
        System.setProperty("os.name", "Windows XP");
        try {
            w.run();
        } finally {
            System.setProperty("os.name", old);
        }
    }

    @Test
    public void onWindowsUnzipsIntoTheRegisteredProductOrItsLinkedFolder() throws Exception {
        File dir = WizardRun.tmp();
        zip(dir);
        PureJavaWin32RegistryServiceImpl rs = new PureJavaWin32RegistryServiceImpl();
        // The key's installdir value points at dir/wsad, where the action then looks for a wstools
        // folder or a links folder.
        rs.createKey(4, "SOFTWARE\\IBM\\WSAD", "5.0");
        rs.setStringValue(4, "SOFTWARE\\IBM\\WSAD\\5.0", "installdir", false, dir + "/wsad");
        // Windows separators in the code stay in the names here
        File wstools = new File(dir, "wsad\\wstools\\eclipse\\plugins\\" + CSM);
        // The folder named up to \CSM serves only as a marker: extraction goes into the folder
        // named up to \plugins, with CSM as a real subfolder, so the marker stays empty and can be
        // deleted afterwards.
        wstools.mkdirs();
        onWindows(dir);
        assertTrue(new File(dir, "wsad\\wstools\\eclipse\\plugins/" + CSM + "/plugin.xml").isFile());
        wstools.delete();
        // With the marker gone, a link file under wsad\eclipse\links names dir/linked, whose
        // eclipse plugins folder then receives the plugin.
        WizardRun.write(new File(dir, "wsad\\eclipse\\links\\" + CSM + ".link"), "path=" + dir + "/linked\n");
        new File(dir, "linked/eclipse/plugins\\" + CSM).mkdirs();
        onWindows(dir);
        assertTrue(new File(dir, "linked/eclipse/plugins/" + CSM + "/plugin.xml").isFile());
        // With the key removed, and SOFTWARE\IBM\Missing never present, the action falls back to
        // defaultExtractPath.
        rs.deleteKey(4, "SOFTWARE\\IBM\\WSAD", "5.0", false);
        onWindows(dir);
        assertTrue(new File(dir, "plugins/" + CSM + "/plugin.xml").isFile());
    }
}
