/*
 * Runs the LANDP product actions and the PRT beans through the wizard runtime's install, uninstall
 * and run steps, then checks the files they leave in a temp folder. step builds a one-bean product
 * and one wizard step and runs them through WizardRun.run; prt builds the PRT bean's definition,
 * which runOn runs in this JVM under a swapped os.name and WizardRun.fork runs in a child JVM.
 * Several tests pin down platform effects: on Linux, Windows separators the actions build end up
 * inside single file names.
 */
import static org.junit.Assert.*;

import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

/** The LANDP product actions and the PRT pair, run through the wizard runtime's install steps. */
public class LandpProductActionsTest {
    static final String INSTALL = "com.installshield.product.wizardbeans.InstallAction";
    static final String UNINSTALL = "com.installshield.product.wizardbeans.UninstallAction";

    private static void step(File inst, String step, String cls, String... more) throws Exception {
        // Five fixed lines, installation folder, bean a of the given class and one step, then the
        // caller's extra lines.
        String[] lines = new String[5 + more.length];
        lines[0] = "product.installLocation=" + inst;
        lines[1] = "product.beans=a";
        lines[2] = "a.class=" + cls;
        lines[3] = "wizard.beans=step";
        lines[4] = "step.class=" + step;
        System.arraycopy(more, 0, lines, 5, more.length);
        WizardRun.run(lines);
    }

    @Test
    public void processHashListMovesListedFilesAndUninstallDeletesThem() throws Exception {
        // on Linux the action first makes /var/opt/ibm/landp/.ml, which needs root
        org.junit.Assume.assumeTrue(new File("/var/opt/ibm/landp/.ml").isDirectory() || new File("/var/opt").canWrite());
        File inst = new File(WizardRun.tmp(), "landp");
        // Each line holds a folder, a source and a target name: the backslash folder resolves as
        // sub/dir, the target "d d.dat" keeps its space, and the one-field line "bad" must not
        // stop the run.
        WizardRun.write(new File(inst, "resource/hashlist.dat"), ". a.tmp b.exe\nsub\\dir c.tmp d d.dat\nbad\n");
        WizardRun.write(new File(inst, "a.tmp"), "A");
        WizardRun.write(new File(inst, "sub/dir/c.tmp"), "C");
        step(inst, INSTALL, "com.ibm.landp.ismp.ProcessHashList");
        assertFalse(new File(inst, "a.tmp").exists());
        assertEquals("A", WizardRun.read(new File(inst, "b.exe")).trim());
        assertEquals("C", WizardRun.read(new File(inst, "sub/dir/d d.dat")).trim());
        assertTrue(new File("/var/opt/ibm/landp/.ml").isDirectory());
        // The uninstall deletes the moved targets; a.tmp stays gone.
        step(inst, UNINSTALL, "com.ibm.landp.ismp.ProcessHashList");
        assertFalse(new File(inst, "b.exe").exists());
        assertFalse(new File(inst, "sub/dir/d d.dat").exists());
        assertFalse(new File(inst, "a.tmp").exists());
    }

    @Test
    public void updateLabelsCopiesFbssLabelsAndAddsTheProductLabelOnce() throws Exception {
        File inst = new File(WizardRun.tmp(), "landp");
        // Labels are 10-character fields; "OLD" is expected to be replaced by the FBSS labels.
        File cus = WizardRun.write(new File(inst, "EHCCUS/LABELS.DAT"), "OLD       ");
        WizardRun.write(new File(inst, "FBSS/LABELS.DAT"), "FBSLBL01  ");
        step(inst, INSTALL, "com.ibm.landp.ismp.UpdateLabels");
        // trim drops the last label's padding and the appended two spaces restore it, giving two
        // full fields.
        assertEquals("FBSLBL01  LDPLNX20  ", WizardRun.read(cus).trim() + "  ");
        new File(inst, "FBSS/LABELS.DAT").delete();
        // Without the FBSS file two more runs change nothing, so the product label is not added
        // twice.
        step(inst, INSTALL, "com.ibm.landp.ismp.UpdateLabels");
        step(inst, INSTALL, "com.ibm.landp.ismp.UpdateLabels");
        assertEquals("FBSLBL01  LDPLNX20  ", WizardRun.read(cus).trim() + "  ");
        cus.delete();
        // With no customer file a run creates one holding only the product label.
        step(inst, INSTALL, "com.ibm.landp.ismp.UpdateLabels");
        assertEquals("LDPLNX20", WizardRun.read(cus).trim());
    }

    @Test
    public void createBatFilesWritesFiveBatchFilesOffLinuxAndUninstallDeletesThem() throws Exception {
        File dir = WizardRun.tmp();
        String[] names = {"LOGPATH.BAT", "LOGPATH.CMD", "FBSSBDV.BAT", "INSTFBSI.BAT", "INSTFBSS.BAT"};
        String[] def = {"product.installLocation=C:\\landp", "product.beans=a",
            "a.class=com.ibm.landp.ismp.CreateBatFiles", "wizard.beans=step", "step.class=" + INSTALL};
        // Forked with os.name "OS/2" so the action writes its files; r[0] is the exit status and
        // r[1] the output.
        Object[] r = WizardRun.fork(dir, "OS/2", def);
        assertEquals(r[1].toString(), 0, r[0]);
        for (int i = 0; i < names.length; i++) {
            // the doubled separators the code builds stay in the name on this file system
            assertTrue(names[i], new File(dir, "C:\\\\LANDP\\\\EHCCUS\\\\" + names[i]).isFile());
        }
        String logpath = WizardRun.read(new File(dir, "C:\\\\LANDP\\\\EHCCUS\\\\LOGPATH.BAT"));
        // Inside the batch files the separators are single backslashes.
        assertTrue(logpath, logpath.startsWith("@ECHO OFF\nSET LOGPATH=C:\\LANDP\\EHCCUS\\\nIF EXIST C:\\LANDP\\EHCCUS\\LOG.DAT"));
        assertTrue(WizardRun.read(new File(dir, "C:\\\\LANDP\\\\EHCCUS\\\\INSTFBSS.BAT")).contains("\nA:\nINSTALL\nC:\nCD C:\\LANDP\\EHCCUS\n"));
        def[4] = "step.class=" + UNINSTALL;
        r = WizardRun.fork(dir, "OS/2", def);
        assertEquals(r[1].toString(), 0, r[0]);
        // All five batch files are gone after the uninstall.
        assertEquals(1, dir.list().length); // wizard.properties only
        // on Linux the action returns at once
        File inst = new File(dir, "landp");
        step(inst, INSTALL, "com.ibm.landp.ismp.CreateBatFiles");
        assertEquals(1, dir.list().length);
    }

    @Test
    public void deleteBookIndexUsesWindowsSeparatorsSoOnLinuxOnlyBackslashNamesGo() throws Exception {
        File dir = WizardRun.tmp();
        File inst = new File(dir, "landp");
        File realPdx = WizardRun.write(new File(inst, "BOOKS/INDEX.PDX"), "x");
        // Names with literal backslashes, which on Linux are single entries in dir, not nested
        // folders.
        File pdx = WizardRun.write(new File(dir, "landp\\BOOKS\\INDEX.PDX"), "x");
        File index = new File(dir, "landp\\BOOKS\\INDEX");
        WizardRun.write(new File(index, "sub/part.idx"), "x");
        step(inst, INSTALL, "com.ibm.landp.ismp.DeleteBookIndex");
        assertFalse(pdx.exists());
        assertFalse(index.exists());
        // The real nested BOOKS/INDEX.PDX survives, while the backslash-named file and folder
        // (with its contents) are deleted.
        assertTrue(realPdx.exists());
    }

    private static String[] prt(File dir, String exe, String step, String... more) {
        // Nine fixed lines: installation folder, the PRT bean with its source folder, executable
        // name and PRT folder, the step and a title, then any extra lines.
        String[] lines = new String[9 + more.length];
        lines[0] = "product.installLocation=" + new File(dir, "inst");
        lines[1] = "product.beans=prt";
        lines[2] = "prt.class=com.ibm.ismp.beans.PRT.InstallPRTAction";
        lines[3] = "prt.windowsPRTSourceDirectory=" + new File(dir, "src");
        lines[4] = "prt.windowsExecutableName=" + exe;
        lines[5] = "prt.PRTInstallDirectory=" + new File(dir, "prt");
        lines[6] = "wizard.beans=step";
        lines[7] = "step.class=" + step;
        lines[8] = "title=PRT";
        System.arraycopy(more, 0, lines, 9, more.length);
        return lines;
    }

    /** Loads (builds) the definition here, then runs it as if on the platform named. */
    private static void runOn(String osName, String[] def) throws Exception {
        String old = System.getProperty("os.name");
        Wizard w = new Wizard();
        w.load(WizardRun.props(def));
        w.setUI(new SilentWizardUI());
        // Swapped only after load, so only run sees the other platform name; restored in finally
        // even when run throws.
        System.setProperty("os.name", osName);
        try {
            w.run();
        } finally {
            System.setProperty("os.name", old);
        }
    }

    @Test
    public void prtIsInstalledLaunchedAndRemovedOnWindowsFromAFolderWithASpace() throws Exception {
        File dir = new File(WizardRun.tmp(), "Program Files");
        File log = new File(dir, "prt.log");
        // A shell script standing in for the executable: each start appends "run" and its
        // arguments to the log, quoted because the path has a space.
        WizardRun.write(new File(dir, "src/PRT.EXE"), "#!/bin/sh\necho \"run $*\" >> '" + log + "'\n");
        WizardRun.write(new File(dir, "src/README.TXT"), "readme");
        runOn("Windows ME", prt(dir, "PRT.EXE", INSTALL));
        // the Windows separator the file service gives stays in the name here
        File exe = new File(dir, "prt\\PRT.EXE");
        assertEquals("readme", WizardRun.read(new File(dir, "prt\\README.TXT")).trim());
        // Made executable so the run action can start the copied script.
        exe.setExecutable(true);
        runOn("Windows ME", prt(dir, "PRT.EXE", "com.ibm.ismp.beans.PRT.RunPRTWizardAction"));
        assertEquals("run", WizardRun.read(log).trim());
        runOn("Windows 10", prt(dir, "PRT.EXE", "com.ibm.ismp.beans.PRT.RunPRTWizardAction"));
        // Windows 10 starts it too; with no arguments each line reads "run " with a trailing
        // space.
        assertEquals("run \nrun", WizardRun.read(log).trim());
        runOn("Windows XP", prt(dir, "PRT.EXE", UNINSTALL));
        // The uninstall starts it once with /cleanRegistry=retry, then removes the executable, the
        // readme and the PRT folder.
        assertEquals("run \nrun \nrun /cleanRegistry=retry", WizardRun.read(log).trim());
        assertFalse(exe.exists());
        assertFalse(new File(dir, "prt\\README.TXT").exists());
        assertFalse(new File(dir, "prt").exists());
    }

    @Test
    public void prtOffWindowsInstallsAndUninstallsWithoutRunningAndBuildReportsMissingExecutable()
        throws Exception {
        File dir = WizardRun.tmp();
        File log = new File(dir, "prt.log");
        WizardRun.write(new File(dir, "src/PRT.EXE"), "#!/bin/sh\necho \"run $*\" >> " + log + "\n");
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            // The named executable is missing, yet the files are still copied and only a message,
            // with no ProductException, reaches standard error.
            WizardRun.run(prt(dir, "MISSING.EXE", INSTALL));
            assertTrue(new File(dir, "prt/PRT.EXE").isFile());
            WizardRun.run(prt(dir, "PRT.EXE", "com.ibm.ismp.beans.PRT.RunPRTWizardAction"));
            WizardRun.run(prt(dir, "PRT.EXE", UNINSTALL));
        } finally {
            System.setErr(err);
        }
        assertTrue(captured.toString(), captured.toString().contains("Can't find Windows executable 'MISSING.EXE'"));
        assertFalse(captured.toString(), captured.toString().contains("ProductException"));
        assertFalse(new File(dir, "prt").exists());
        // No log: off Windows neither the run nor the uninstall starts the executable.
        assertFalse(log.exists());
    }
}
