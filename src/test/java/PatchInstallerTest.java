/*
 * Runs patch installer beans through the wizard runtime by way of the WizardRun helper, giving
 * each run a list of key=value definitions that name beans, their classes, properties and
 * conditions. Each test then reads resolved wizard properties and the files left on disk. A first
 * run may register a product, so that a second run's conditions and location lookups have
 * something to find. Covered are version-matched product conditions and lookups, service-name
 * parsing from a batch file, an os.name-dependent location, a user-name length condition,
 * directory and file copies, folder deletion, carrying installed lines into a new config file, and
 * a logging panel that ends a forked run.
 */
import static org.junit.Assert.*;

import com.installshield.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

/** Patch installer conditions and actions, through the wizard runtime. */
public class PatchInstallerTest {
    /**
     * Package prefix shared by the patch bean class names built in the tests.
     */
    static final String P = "com.ibm.installer.patch.";
    static final String INSTALL = "com.installshield.product.wizardbeans.InstallAction";
    /**
     * Used as a probe in several tests: with unixLocation=ran, its resolved DB2Location reads ran
     * when its conditions let it run and stays empty otherwise, as the assertions show.
     */
    static final String GDB2 = P + "wizardx.actions.GetICSDB2InstallLocationAction";

    /**
     * Resolves a $W(bean.property) or $J(...) expression through the wizard's services, so bean
     * outputs can be compared as strings.
     */
    private static String w(Wizard w, String s) {
        return w.getServices().resolveString(s);
    }

    @Test
    public void registeredProductIsFoundByConditionsAndLookupsAtItsVersionOrAnyWithIgnoreVersions()
        throws Exception {
        File dir = WizardRun.tmp();
        File ics = new File(dir, "ics");
        WizardRun.run("product.installLocation=" + ics, "product.key.UID=ICS", "product.key.version.major=4",
            "product.key.version.minor=2", "product.key.version.maintenance=0", "product.key.version.update=1",
            "wizard.beans=install", "install.class=" + INSTALL);
        // Source copied by each of the four product beans below; whether each target appears tells
        // which feature condition held.
        File src = WizardRun.write(new File(dir, "patch.txt"), "p");
        String soi = P + "wizardx.conditions.SoftwareObjectInstalledWizardBeanCondition";
        String gfil = P + "wizardx.actions.GetICSFeatureInstalleLocationWizardAction";
        String fipc = P + "product.conditions.FeatureInstalledProductConditon";
        String cfpa = P + "product.actions.CopyFileProductAction";
        // same and other differ only in the update they require (1 against 2); loc and locOther
        // differ in major version; locAny adds ignoreVersions=true to major 5; the product beans
        // any, exact, wrong and absent each guard a copy with a feature condition on key ICS or
        // OTHER.
        Wizard w = WizardRun.run("product.installLocation=" + dir + "/patch",
            "wizard.beans=same,other,loc,locOther,locAny,install",
            "same.class=" + GDB2, "same.unixLocation=ran", "same.conditions=c1",
            "c1.class=" + soi, "c1.uid=ICS", "c1.major=4", "c1.minor=2", "c1.maintenance=0", "c1.update=1",
            "other.class=" + GDB2, "other.unixLocation=ran", "other.conditions=c2",
            "c2.class=" + soi, "c2.uid=ICS", "c2.major=4", "c2.minor=2", "c2.maintenance=0", "c2.update=2",
            "loc.class=" + gfil, "loc.uid=ICS", "loc.major=4", "loc.minor=2", "loc.maintenance=0", "loc.update=1",
            "locOther.class=" + gfil, "locOther.uid=ICS", "locOther.major=5",
            "locAny.class=" + gfil, "locAny.uid=ICS", "locAny.major=5", "locAny.ignoreVersions=true",
            "install.class=" + INSTALL, "product.beans=any,exact,wrong,absent",
            "any.class=" + cfpa, "any.source=" + src, "any.target=" + dir + "/any/p.txt", "any.conditions=f1",
            "f1.class=" + fipc, "f1.key=ICS",
            "exact.class=" + cfpa, "exact.source=" + src, "exact.target=" + dir + "/exact/p.txt",
            "exact.conditions=f2", "f2.class=" + fipc, "f2.key=ICS", "f2.ignoreVersions=false", "f2.major=4",
            "f2.minor=2", "f2.maintenance=0", "f2.update=1",
            "wrong.class=" + cfpa, "wrong.source=" + src, "wrong.target=" + dir + "/wrong/p.txt",
            "wrong.conditions=f3", "f3.class=" + fipc, "f3.key=ICS", "f3.ignoreVersions=false", "f3.major=3",
            "absent.class=" + cfpa, "absent.source=" + src, "absent.target=" + dir + "/absent/p.txt",
            "absent.conditions=f4", "f4.class=" + fipc, "f4.key=OTHER", "f4.evaluate=2");
        assertEquals("ran", w(w, "$W(same.DB2Location)"));
        // c2 requires update 2 while update 1 is installed, so other did not run and its property
        // stays empty.
        assertEquals("", w(w, "$W(other.DB2Location)"));
        assertEquals(ics.getPath(), w(w, "$W(loc.installLocation)"));
        // Major 5 against the installed 4 finds no location.
        assertEquals("", w(w, "$W(locOther.installLocation)"));
        // With ignoreVersions=true the same major-5 lookup returns the registered location.
        assertEquals(ics.getPath(), w(w, "$W(locAny.installLocation)"));
        assertTrue(new File(dir, "any/p.txt").isFile());
        assertTrue(new File(dir, "exact/p.txt").isFile());
        // f3 requires major 3, so nothing is copied and not even the target directory is created.
        assertFalse(new File(dir, "wrong").exists());
        // f4 names key OTHER, which was never registered, yet with evaluate=2 set the copy still
        // happens.
        assertTrue(new File(dir, "absent/p.txt").isFile());
    }

    @Test
    public void serviceNameDb2LocationAndUsernameCondition() throws Exception {
        File dir = WizardRun.tmp();
        // The file mixes a hash-prefixed line, a REM line, an unrelated set, an upper-case SET
        // with spaces around = and the value, and a later SERVERNAME; the expected ICSSRV shows
        // that comment lines are skipped, spaces are trimmed and the first match is taken, not
        // LATER.
        File bat = WizardRun.write(new File(dir, "start_server_service.bat"),
            "# set SERVERNAME=COMMENT\nREM x\nset PATH=x\nSET SERVERNAME = ICSSRV \nset SERVERNAME=LATER\n");
        String gsn = P + "wizardx.actions.GetICSServicesNameWizardAction";
        String uml = "com.ibm.ismp.wizardx.conditions.UsernameMaxLengthWizardBeanCondition";
        // Kept in an array so the same definitions can run again under another os.name.
        String[] def = {"wizard.beans=gsn,missing,db2,short,long",
            "gsn.class=" + gsn, "gsn.startserverservicePath=" + bat,
            "missing.class=" + gsn, "missing.startserverservicePath=" + dir + "/none.bat",
            "db2.class=" + GDB2, "db2.winLocation=C:\\SQLLIB", "db2.unixLocation=$J(user.home)/sqllib",
            "short.class=" + GDB2, "short.unixLocation=ran", "short.conditions=u1", "u1.class=" + uml,
            "u1.maxLength=1",
            "long.class=" + GDB2, "long.unixLocation=ran", "long.conditions=u2", "u2.class=" + uml};
        Wizard w = WizardRun.run(def);
        // The service name is the value read from the file with Cw in front of it.
        assertEquals("CwICSSRV", w(w, "$W(gsn.icsServiceName)"));
        // With the batch file absent, the prefix is joined to the text null.
        assertEquals("Cwnull", w(w, "$W(missing.icsServiceName)"));
        // The unix location applies here, with $J(user.home) resolved to the system property.
        assertEquals(System.getProperty("user.home") + "/sqllib", w(w, "$W(db2.DB2Location)"));
        assertEquals("", w(w, "$W(short.DB2Location)")); // user.name is longer than 1
        // u2 gives no maxLength, and the bean runs.
        assertEquals("ran", w(w, "$W(long.DB2Location)"));
        String old = System.getProperty("os.name");
        // os.name alone picks the location branch, so setting it to a Windows value selects
        // winLocation; restoring it in finally keeps later tests on the real value even if the run
        // throws.
        System.setProperty("os.name", "Windows 2000");
        try {
            w = WizardRun.run(def);
        } finally {
            System.setProperty("os.name", old);
        }
        assertEquals("C:\\SQLLIB", w(w, "$W(db2.DB2Location)"));
    }

    @Test
    public void copyDirCopyFileAndDeleteFolder() throws Exception {
        File dir = WizardRun.tmp();
        WizardRun.write(new File(dir, "src/a.txt"), "a");
        WizardRun.write(new File(dir, "src/sub/b.txt"), "b");
        // stale.txt sits in the destination before the copy, and the assertFalse below shows it
        // does not survive copying src into dst.
        File stale = WizardRun.write(new File(dir, "dst/stale.txt"), "old");
        File kept = WizardRun.write(new File(dir, "kept/t.txt"), "mine");
        File gone = WizardRun.write(new File(dir, "gone/x/y.txt"), "y");
        // A plain file given as a destination directory, so that the blocked copy cannot create
        // it.
        File plain = WizardRun.write(new File(dir, "plain"), "p");
        String cfpa = P + "product.actions.CopyFileProductAction";
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is swapped for a buffer so that the error line from the run can be checked;
        // the finally block restores it even if the run throws.
        System.setErr(new PrintStream(log, true));
        try {
            // missing copies from a directory that does not exist onto kept, and f2 copies a.txt
            // onto the existing kept/t.txt.
            WizardRun.run("wizard.beans=copy,blocked,missing,del,install",
                "copy.class=" + P + "wizardx.actions.CopyDirAction", "copy.sourcePath=" + dir + "/src",
                "copy.destinationDir=" + dir + "/dst",
                "blocked.class=" + P + "wizardx.actions.CopyDirAction", "blocked.sourcePath=" + dir + "/src",
                "blocked.destinationDir=" + plain,
                "missing.class=" + P + "wizardx.actions.CopyDirAction", "missing.sourcePath=" + dir + "/nosrc",
                "missing.destinationDir=" + dir + "/kept",
                "del.class=com.ibm.ismp.wizardx.actions.DeleteFolderWizardAction", "del.folderToDelete=" + dir + "/gone",
                "install.class=" + INSTALL, "product.beans=f1,f2",
                "f1.class=" + cfpa, "f1.source=" + dir + "/src/a.txt", "f1.target=" + dir + "/new/deep/a.txt",
                "f2.class=" + cfpa, "f2.source=" + dir + "/src/a.txt", "f2.target=" + kept);
        } finally {
            System.setErr(err);
        }
        // a plain file where the copy goes: the copy cannot be made, and the log says so
        assertTrue(log.toString(), log.toString().contains("(err) " + P + "wizardx.actions.CopyDirAction: cannot create directory " + plain));
        assertEquals("a", WizardRun.read(new File(dir, "dst/a.txt")).trim());
        assertEquals("b", WizardRun.read(new File(dir, "dst/sub/b.txt")).trim());
        assertFalse(stale.exists());
        assertEquals("mine", WizardRun.read(kept).trim()); // existing target kept, missing source: no change
        assertFalse(new File(dir, "gone").exists());
        // The copy creates the missing parent directories new and deep.
        assertEquals("a", WizardRun.read(new File(dir, "new/deep/a.txt")).trim());
    }

    /** Runs a ModifyFile on the new file: a SearchLine on tokens, then ReplaceInstalledLine. */
    private static String patch(File dir, String newText, String oldText, String searchTokens, String valuable,
        String newLines, int option) throws Exception {
        // Each call overwrites new.cfg and old.cfg in the same directory, so one temporary
        // directory serves every case.
        File mf = WizardRun.write(new File(dir, "new.cfg"), newText);
        File old = WizardRun.write(new File(dir, "old.cfg"), oldText);
        // SearchLine picks lines of the new file by tokens; ReplaceInstalledLine then uses
        // valuable, newLines and replaceOption to bring the matching line from the installed file
        // into it.
        WizardRun.run("wizard.beans=install", "install.class=" + INSTALL, "product.beans=mf",
            "mf.class=com.installshield.wizardx.ascii.ModifyFile", "mf.file=" + mf, "mf.beans=s,r",
            "s.class=com.installshield.wizardx.ascii.SearchLine", "s.tokens=" + searchTokens,
            "r.class=" + P + "wizardx.ascii.ReplaceInstalledLine", "r.valuable=" + valuable,
            "r.installedFilePath=" + old, "r.newLines=" + newLines, "r.replaceOption=" + option);
        // The new file is rewritten in place, so reading it back gives the result.
        return WizardRun.read(mf);
    }

    @Test
    public void replaceInstalledLineCarriesInstalledLinesIntoTheNewFile() throws Exception {
        // replaceOption 0 handles a whole line, 1 an assignment and 2 the SEARCH_EVERY mode, as
        // the comments on each case below describe.
        File dir = WizardRun.tmp();
        // whole line: found by the words around the changed value
        assertEquals("a=1\nset CLASSPATH=%CW%/lib/old.jar;%CW%/my.jar\n", patch(dir,
            "a=1\nset CLASSPATH=%CW%/lib/new.jar\n", "set CLASSPATH=%CW%/lib/old.jar;%CW%/my.jar\n",
            "CLASSPATH", "new.jar", "x", 0));
        // an assignment; "rem" lines are comments but REMOTE_HOST is not
        assertEquals("REMOTE_HOST=old.example\nb=2\n", patch(dir, "REMOTE_HOST=localhost\nb=2\n",
            "rem REMOTE_HOST=commented\nREMOTE_HOST=old.example\n", "REMOTE_HOST", "REMOTE_HOST",
            "REMOTE_HOST=$P(host)", 1));
        // SEARCH_EVERY: the installed line under the marker is added under it
        assertEquals("[custom]\nkey=user\nkey=default\n", patch(dir, "[custom]\nkey=default\n",
            "[custom]\nkey=user\n", "zzz", "[custom]", "key=$P(x)", 2));
        // SEARCH_EVERY with a marker also on the installed file's last line keeps the earlier match
        assertEquals("[custom]\nkey=user\nkey=default\n", patch(dir, "[custom]\nkey=default\n",
            "[custom]\nkey=user\n[custom]\n", "zzz", "[custom]", "$P(x)", 2));
        // nothing to carry: the new file stays as it is
        assertEquals("a=1\n", patch(dir, "a=1\n", "b=2\n", "a", "a", "a=$P(a)", 1));
    }

    @Test
    public void loggingTextDisplayPanelLogsItsTextAndEndsTheRunOnNavigationOption4() throws Exception {
        File dir = WizardRun.tmp();
        // marker must still exist at the end, which shows the delete bean after stop never ran.
        File marker = WizardRun.write(new File(dir, "marker/m.txt"), "m");
        String ltdp = "com.ibm.ismp.wizardx.panels.LoggingTextDisplayPanel";
        // The run is forked with os.name set to Linux; its result holds a value expected to be 1
        // and the captured output, which also serves as the assertion message.
        Object[] r = WizardRun.fork(dir, "Linux", "wizard.beans=g1,g2,stop,after",
            "g1.class=" + ltdp, "g1.logText=first $J(os.name)", "g1.logInGUIMode=true",
            "g2.class=" + ltdp, "g2.logText=second", "g2.logInGUIMode=true",
            "stop.class=" + ltdp, "stop.text=Cannot go on", "stop.logText=stopping", "stop.navigationOptions=4",
            "after.class=com.ibm.ismp.wizardx.actions.DeleteFolderWizardAction",
            "after.folderToDelete=" + marker.getParent());
        String out = (String) r[1];
        assertEquals(out, 1, r[0]);
        String log = "(msg1) " + ltdp + ": ";
        // silent mode logs in execute; queryEnter logs too with logInGUIMode, once per JVM
        assertEquals(out, 2, out.split(java.util.regex.Pattern.quote(log + "first Linux"), -1).length - 1);
        assertEquals(out, 1, out.split(java.util.regex.Pattern.quote(log + "second"), -1).length - 1);
        assertTrue(out, out.contains(log + "stopping"));
        assertTrue(marker.exists());
    }
}
