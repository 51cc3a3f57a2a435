/*
 * Runs a silent wizard whose beans come from a properties definition and checks what its
 * configuration action writes for the agent controller: an XML file under config and a start
 * script under bin. It then drives SetConfigCommon directly, loading, changing and writing that
 * file for several platforms. Last, it checks GenericUserInputCondition against values held by
 * user input panels. Each test gets a fresh folder from the TemporaryFolder rule, and definition()
 * must run before read(), since it sets home.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.Wizard;
import com.installshield.wizardx.conditions.GenericUserInputCondition;
import com.installshield.wizardx.panels.GenericUserInputPanel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import serviceconfig.SetConfigCommon;

/** The Agent Controller configuration action, SetConfigCommon and GenericUserInputCondition. */
public class ServiceConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by definition() to the current test's install folder; read() resolves names against it.
     */
    private File home;

    /** The wizard of the example: security panel, users panel (only when security is on), hosts panel, action. */
    private Properties definition(String security, String hostType) throws Exception {
        // The config and bin folders are created beforehand as the targets of the action; one test
        // deletes config to see how a write into a missing folder is handled.
        home = tmp.newFolder("rac");
        new File(home, "config").mkdir();
        new File(home, "bin").mkdir();
        Properties p = new Properties();
        p.load(getClass().getResourceAsStream("/serviceconfig/wizard.properties"));
        p.setProperty("product.installLocation", home.getPath());
        p.setProperty("enableSecurity.security", security);
        p.setProperty("hostList.hostType", hostType);
        return p;
    }

    private static Wizard run(Properties p) throws Exception {
        Wizard w = new Wizard();
        w.load(p);
        w.setUI(new SilentWizardUI());
        // The silent UI needs no panel input; exit code 0 is asserted even when the action
        // reported a write error, which the missing-folder test relies on.
        assertEquals(0, w.run());
        return w;
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(home, name).toPath()), "UTF-8");
    }

    @Test
    public void actionWritesConfigurationAndStartScript() throws Exception {
        run(definition("Enable", "CUSTOM"));
        String xml = read("config/serviceconfig.xml");
        assertTrue(xml.contains("<!DOCTYPE AgentControllerConfiguration SYSTEM \"../dtd/serviceconfig.dtd\">"));
        assertTrue(xml.contains("name=\"RASERVER_HOME\" position=\"replace\" value=\"" + home.getPath() + "\""));
        assertTrue(xml.contains("name=\"JAVA_PATH\" position=\"replace\" value=\"/opt/jdk/bin\""));
        assertTrue(xml.contains("name=\"WAS_HOME_V5\" position=\"replace\" value=\"/opt/was\""));
        assertTrue(xml.contains("<Allow host=\"host1\"/>") && xml.contains("<Allow host=\"host2\"/>"));
        // With host type CUSTOM the hosts come from the definition and LOCAL does not appear;
        // dataChannelSize is 30000K on Linux, against 64M in the Windows layout below.
        assertFalse(xml.contains("\"LOCAL\""));
        assertTrue(xml.contains("<UserDefinition authenticationType=\"OS\" name=\"alice\"/>"));
        assertTrue(xml.contains("<UserDefinition authenticationType=\"OS\" name=\"bob\"/>"));
        assertTrue(xml.contains("keyDB=\"" + home.getPath() + "/security/ibmrac.kdb\""));
        assertTrue(xml.contains("dataChannelSize=\"30000K\""));
        String sh = read("bin/RAStart.sh");
        assertTrue(sh.startsWith("#!/bin/sh\n# Platform = Linux\nRASERVER_HOME=" + home.getPath() + "\n"));
        assertTrue(sh.contains("LD_LIBRARY_PATH=$RASERVER_HOME/lib:$LD_LIBRARY_PATH\n"));
        // The script must be executable, not just present.
        assertTrue(new File(home, "bin/RAStart.sh").canExecute());
    }

    @Test
    public void securityOffAndSingleHost() throws Exception {
        run(definition("Disable", "LOCAL"));
        String xml = read("config/serviceconfig.xml");
        assertFalse(xml.contains("<Security"));
        // The exact string also checks the Hosts element's indentation and newlines, not just its
        // content.
        assertTrue(xml.contains("<Hosts configuration=\"default\">\n    <Allow host=\"LOCAL\"/>\n  </Hosts>"));
    }

    @Test
    public void missingConfigFolderIsReportedAndScriptStillWritten() throws Exception {
        Properties p = definition("Enable", "LOCAL");
        // Deleting the empty config folder makes the XML write fail.
        new File(home, "config").delete();
        PrintStream err = System.err;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // System.err is swapped for a buffer to catch the action's error line, and restored in
        // finally so later output does not go into the buffer.
        System.setErr(new PrintStream(seen, true));
        try {
            run(p);
        } finally {
            System.setErr(err);
        }
        assertTrue(seen.toString(), seen.toString().contains("(err) SetServiceConfigWizardAction: Error writing to config file "
            + home + "/config/serviceconfig.xml"));
        // The failed XML write is reported but does not stop the action: there is no XML file, yet
        // the start script is written.
        assertFalse(new File(home, "config/serviceconfig.xml").exists());
        assertTrue(new File(home, "bin/RAStart.sh").exists());
    }

    @Test
    public void loadedFileRoundTripsAndIsChanged() throws Throwable {
        run(definition("Enable", "CUSTOM"));
        File file = new File(home, "config/serviceconfig.xml");
        SetConfigCommon c = new SetConfigCommon("Linux");
        // A file that does not exist gives false, not an exception.
        assertFalse(c.loadExistingConfiguration(new File(home, "none.xml").getPath()));
        assertTrue(c.loadExistingConfiguration(file.getPath()));
        // Users and hosts read back as comma-joined lists in file order, and the GSK home keeps
        // the unexpanded placeholder.
        assertEquals("alice,bob", c.getUsers());
        assertEquals("host1,host2", c.getAllowHosts());
        assertEquals("%GSK_HOME%", c.getGSKHome());
        File copy = new File(home, "copy.xml");
        c.writeConfigFile(copy.getPath());
        // Writing an unchanged load gives the same text as the file it came from.
        assertEquals(read("config/serviceconfig.xml"), read("copy.xml"));

        // The setters normalise: the trailing slash is dropped from the Java home, spaces are
        // trimmed from the GSK home, and adding "carol" twice keeps one. " a, b,,a " becomes
        // "a,b": items are trimmed, the empty one is skipped and the repeated a dropped.
        c.setJAVAHome("/usr/java/bin/");
        c.setGSKHome(" /opt/gsk ");
        c.removeUsers();
        c.addUser("carol");
        c.addUser("carol");
        c.removeAllowHosts();
        c.addAllowHostList(" a, b,,a ");
        c.writeConfigFile(copy.getPath());
        SetConfigCommon d = new SetConfigCommon("Linux");
        d.loadExistingConfiguration(copy.getPath());
        assertEquals("/usr/java/bin", d.getJAVAHome());
        assertEquals("/opt/gsk", d.getGSKHome());
        assertEquals("carol", d.getUsers());
        assertEquals("a,b", d.getAllowHosts());
        // removeSecurity also clears the users, so getUsers gives null.
        d.removeSecurity();
        assertFalse(d.getSecurity());
        assertNull(d.getUsers());
    }

    @Test(expected = serviceconfig.FileError.class)
    public void brokenFileGivesFileError() throws Throwable {
        File f = tmp.newFile("broken.xml");
        // An unclosed root element, so parsing fails.
        Files.write(f.toPath(), "<AgentControllerConfiguration>".getBytes("UTF-8"));
        new SetConfigCommon("Linux").loadExistingConfiguration(f.getPath());
    }

    @Test
    public void platformLayouts() throws Throwable {
        // The OS/400 default Java home points at a program object, and there is no GSK home.
        SetConfigCommon os400 = new SetConfigCommon("OS/400");
        os400.createDefaultConfiguration();
        assertEquals("/QSYS.LIB/Q5BVAJVM.PGM", os400.getJAVAHome());
        assertNull(os400.getGSKHome());

        SetConfigCommon zos = new SetConfigCommon("z/OS");
        zos.createDefaultConfiguration();
        // On z/OS the script uses ksh and exports RASERVER_HOME. The XML is written in code page
        // IBM-1047, its declaration names that encoding, and loading it back recovers the RAC
        // home.
        zos.setRACHome("/usr/lpp/rac");
        assertTrue(zos.getStartSh().startsWith("#!/bin/ksh\n# Platform = z/OS\nexport RASERVER_HOME=/usr/lpp/rac\n"));
        File f = tmp.newFile("zos.xml");
        zos.writeConfigFile(f.getPath());
        byte[] b = Files.readAllBytes(f.toPath());
        assertTrue(new String(b, "IBM-1047").startsWith("<?xml version=\"1.0\" encoding=\"IBM-1047\""));
        SetConfigCommon back = new SetConfigCommon("z/OS");
        assertTrue(back.loadExistingConfiguration(f.getPath()));
        assertEquals("/usr/lpp/rac", back.getRACHome());

        SetConfigCommon sun = new SetConfigCommon("SunOS");
        sun.createDefaultConfiguration();
        assertTrue(sun.getStartSh().contains("| nawk '{"));

        SetConfigCommon win = new SetConfigCommon("Windows 2000");
        win.createDefaultConfiguration();
        // The Windows layout has no start script, a 64M data channel and a PATH prepended with the
        // bin folder in %RASERVER_HOME% form.
        assertNull(win.getStartSh());
        f = tmp.newFile("win.xml");
        win.writeConfigFile(f.getPath());
        String xml = new String(Files.readAllBytes(f.toPath()), "UTF-8");
        assertTrue(xml.contains("dataChannelSize=\"64M\""));
        assertTrue(xml.contains("name=\"PATH\" position=\"prepend\" value=\"%RASERVER_HOME%\\bin\""));
    }

    /** A condition on the panel "input" (field "f") with the given settings, evaluated after the input is set. */
    private boolean condition(String[] input, String values, int comparison, int type, int match) throws Exception {
        // Two input panels: "input", whose field f the test sets after the run, and "other", with
        // f preset to 5, which the condition is attached to so that $W(other.f) resolves.
        Properties p = new Properties();
        p.setProperty("wizard.beans", "input,other");
        p.setProperty("input.class", GenericUserInputPanel.class.getName());
        p.setProperty("input.fields", "f");
        p.setProperty("other.class", GenericUserInputPanel.class.getName());
        p.setProperty("other.f", "5");
        Wizard w = run(p);
        ((GenericUserInputPanel) w.getWizardTree().getBean("input")).setValue("f", input);
        GenericUserInputCondition c = new GenericUserInputCondition();
        c.setWizardBean(w.getWizardTree().getBean("other"));
        c.setSourceBeanId("input");
        c.setFieldName("f");
        // Values are split on commas, so "a,b" gives two expected values.
        c.setValues(values.split(","));
        c.setComparison(comparison);
        c.setComparisonType(type);
        c.setMatchType(match);
        return c.evaluate();
    }

    @Test
    public void conditionComparisons() throws Exception {
        int cs = GenericUserInputCondition.CASE_SENSITIVE_ALPHA_NUMERIC;
        int ci = GenericUserInputCondition.CASE_INSENSITIVE_ALPHA_NUMERIC;
        int num = GenericUserInputCondition.NUMERIC;
        int one = GenericUserInputCondition.AT_LEAST_ONE_MATCH;
        int all = GenericUserInputCondition.ALL_MATCH;
        int none = GenericUserInputCondition.NO_MATCH;
        assertTrue(condition(new String[] {"Enable"}, "Enable", 1, cs, one));
        // With comparison 1, "enable" fails against "Enable" under the case-sensitive type and
        // passes under the case-insensitive one.
        assertFalse(condition(new String[] {"enable"}, "Enable", 1, cs, one));
        assertTrue(condition(new String[] {"enable"}, "Enable", 1, ci, one));
        // configured OP input: 5 < 8
        assertTrue(condition(new String[] {"8"}, "5", GenericUserInputCondition.LESS_THAN, num, one));
        assertFalse(condition(new String[] {"8"}, "5", GenericUserInputCondition.GREATER_THAN_OR_EQUAL_TO, num, one));
        // Compared as text, "9" sorts after "10", so the configured 9 counts as greater than the
        // input 10.
        assertTrue(condition(new String[] {"10"}, "9", GenericUserInputCondition.GREATER_THAN, cs, one));
        assertTrue(condition(new String[] {"4"}, "5", GenericUserInputCondition.NOT_EQUAL_TO, num, one));
        // Input that is not a number makes the numeric comparison false rather than throwing.
        assertFalse(condition(new String[] {"abc"}, "5", 1, num, one));
        // ALL_MATCH ignores order: inputs b and a meet values a,b, while a alone misses b.
        // NO_MATCH holds only when no input equals any value.
        assertTrue(condition(new String[] {"b", "a"}, "a,b", 1, cs, all));
        assertFalse(condition(new String[] {"a"}, "a,b", 1, cs, all));
        assertTrue(condition(new String[] {"c"}, "a,b", 1, cs, none));
        assertFalse(condition(new String[] {"b"}, "a,b", 1, cs, none));
        // values resolve $W(..) at each evaluation
        assertTrue(condition(new String[] {"5"}, "$W(other.f)", 1, num, one));
    }

    @Test
    public void conditionReResolvesAfterTheInputChanged() throws Exception {
        Properties p = new Properties();
        p.setProperty("wizard.beans", "a,b");
        p.setProperty("a.class", GenericUserInputPanel.class.getName());
        p.setProperty("a.x", "one");
        p.setProperty("b.class", GenericUserInputPanel.class.getName());
        p.setProperty("b.x", "one");
        Wizard w = run(p);
        GenericUserInputCondition c = new GenericUserInputCondition();
        c.setWizardBean(w.getWizardTree().getBean("b"));
        c.setSourceBeanId("a");
        c.setFieldName("x");
        // The array is kept for checking after evaluation. Its element must still read "$W(b.x)",
        // so the resolved value is not written back, and the second evaluation sees b's new "two"
        // and fails.
        String[] values = {"$W(b.x)"};
        c.setValues(values);
        assertTrue(c.evaluate());
        ((GenericUserInputPanel) w.getWizardTree().getBean("b")).setValue("x", new String[] {"two"});
        assertFalse(c.evaluate());
        assertEquals("$W(b.x)", values[0]);
    }

    @Test
    public void conditionOnAnotherBeanKindIsFalse() throws Exception {
        Properties p = new Properties();
        p.setProperty("wizard.beans", "t");
        p.setProperty("t.class", "com.installshield.wizardx.panels.TextDisplayPanel");
        Wizard w = run(p);
        GenericUserInputCondition c = new GenericUserInputCondition();
        c.setWizardBean(w.getWizardTree().getBean("t"));
        c.setSourceBeanId("t");
        c.setFieldName("x");
        // A source bean that is not a user input panel gives false, and so does an empty field
        // name.
        assertFalse(c.evaluate());
        c.setFieldName("");
        assertFalse(c.evaluate());
    }
}
