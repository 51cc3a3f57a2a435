/*
 * Exercises Win32 service code that runs without the native library. It covers the AUTOEXEC.BAT
 * variable manager writing and undoing SET blocks with numbered backups, and the Windows ME
 * manager calling an external regenv32 program. It also covers the system utility's name check,
 * the file service's checks under a faked os.name, and the file time conversion. Tests that change
 * global state (os.name, System.out or the default time zone) put it back in finally blocks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.win32.Win32FileServiceImpl;
import com.installshield.wizard.platform.win32.Win32SystemUtilServiceImpl;
import com.installshield.wizard.platform.win32.environment.AutoexecEnvironmentVariableManager;
import com.installshield.wizard.platform.win32.environment.WinMEEnvironmentVariableManager;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Properties;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import static installer.InstallerRun.write;

/** The Win32 environment managers and the Java logic of the Win32 services. */
public class Win32ServicesTest {
    /**
     * Expected script texts are built with the separator the manager writes between lines.
     */
    private static final String NL = System.getProperty("line.separator");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * ISO-8859-1 maps each byte to one char, so comparisons are byte for byte whatever the default
     * charset.
     */
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
    }

    /**
     * Binds a manager to the script path and the service, where the tests later check the reboot
     * request, and initializes it before use.
     */
    private AutoexecEnvironmentVariableManager autoexec(Win32SystemUtilServiceImpl svc, File script) throws Exception {
        AutoexecEnvironmentVariableManager m = new AutoexecEnvironmentVariableManager(svc, script.getPath());
        m.initialize();
        return m;
    }

    @Test
    public void autoexecSetAppendPrependAndRemoveRoundTrip() throws Exception {
        File dir = tmp.newFolder("boot");
        File script = new File(dir, "AUTOEXEC.BAT");
        String original = "@ECHO OFF" + NL + "SET PATH=C:\\DOS" + NL;
        write(script, original);
        // AUTOEXEC.1 and AUTOEXEC.3 exist and .2 does not, so the backup goes to .4 rather than
        // filling the gap.
        write(new File(dir, "AUTOEXEC.1"), "");
        write(new File(dir, "AUTOEXEC.3"), "");

        Win32SystemUtilServiceImpl svc = new Win32SystemUtilServiceImpl();
        AutoexecEnvironmentVariableManager m = autoexec(svc, script);
        m.setVariable("JAVA_HOME", "C:\\JDK");
        m.appendVariable("PATH", "C:\\JDK\\BIN", ";");
        m.prependVariable("CLASSPATH", "C:\\LIB", ";");
        // The script and its backup are written by this call.
        m.makeUpdatePersistent();
        assertTrue(svc.getRebootOnExit());
        // the backup takes the next number after the highest one present
        assertEquals(original, read(new File(dir, "AUTOEXEC.4")));
        String text = read(script);
        // Earlier lines are kept, and the new blocks follow them.
        assertTrue(text, text.startsWith(original));
        assertTrue(text, text.contains(NL + "SET JAVA_HOME=C:\\JDK" + NL));
        // a value naming the variable itself: used while it is set, its own part left out while it is not
        assertTrue(text, text.contains("if \"%PATH%\" == \"\" GOTO NO_PATH" + NL + "SET PATH=%PATH%;C:\\JDK\\BIN" + NL
                + "GOTO END_PATH" + NL + ":NO_PATH" + NL + "SET PATH=C:\\JDK\\BIN" + NL + ":END_PATH" + NL));
        // Prepend uses the same GOTO block shape, with the new part in front.
        assertTrue(text, text.contains("SET CLASSPATH=C:\\LIB;%CLASSPATH%" + NL + "GOTO END_CLASSPATH" + NL
                + ":NO_CLASSPATH" + NL + "SET CLASSPATH=C:\\LIB" + NL));

        // a later run reads the variables back and removes them
        m = autoexec(new Win32SystemUtilServiceImpl(), script);
        // The value read back is the SET text from the branch where PATH is set, with %PATH% left
        // unexpanded.
        assertEquals("%PATH%;C:\\JDK\\BIN", m.getVariable("PATH"));
        m.deleteVariable("JAVA_HOME");
        m.unAppendVariable("PATH", "C:\\JDK\\BIN", ";");
        m.unPrependVariable("CLASSPATH", "C:\\LIB", ";");
        m.makeUpdatePersistent();
        // Undoing all three restores the script byte for byte, and this second persist backs up
        // the previous text to the next number, 5.
        assertEquals(original, read(script));
        assertEquals(text, read(new File(dir, "AUTOEXEC.5")));
    }

    @Test
    public void winMERunsRegenv32FromAFolderWithSpaces() throws Exception {
        // The folder name contains a space, which the program path must survive as one argument.
        File sys = tmp.newFolder("WIN ME", "SYSTEM");
        File log = new File(tmp.getRoot(), "regenv32.log");
        File regenv = new File(sys, "regenv32");
        // The script writes its arguments to the log, so the test sees exactly what was passed.
        write(regenv, "#!/bin/sh\necho \"$@\" > '" + log + "'\n");
        regenv.setExecutable(true);
        Win32SystemUtilServiceImpl svc = new Win32SystemUtilServiceImpl();
        WinMEEnvironmentVariableManager m = new WinMEEnvironmentVariableManager(svc, sys.getPath());
        m.initialize();
        m.makeUpdatePersistent();
        // The expected argument is a dash, the first character of the folder path, then 2.
        assertEquals("-" + sys.getPath().charAt(0) + "2", read(log).trim());
        // the Windows ME environment itself is not here: nothing is set, no reboot asked for
        m.setVariable("V", "1");
        assertNull(m.getVariable("V"));
        assertFalse(svc.getRebootOnExit());
    }

    @Test
    public void systemUtilChecksTheVariableNameBeforeRouting() throws Exception {
        Win32SystemUtilServiceImpl svc = new Win32SystemUtilServiceImpl();
        try {
            svc.setEnvironmentVariable("", "x", 1);
            fail();
        } catch (ServiceException e) {
            // The empty name is rejected with code 399 before the call is routed anywhere.
            assertEquals(399, e.getCode());
            assertEquals("An environment variable needs a name.", e.getMessage());
        }
        // Reading routes to the running process environment here, so PATH matches System.getenv.
        assertEquals(System.getenv("PATH"), svc.getEnvironmentVariable("PATH"));
    }

    @Test
    public void win32FileServiceChecksNamesAndRefusesTheRootFolder() throws Exception {
        String os = System.getProperty("os.name");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // os.name is faked so the wizard picks the Win32 service implementations, and System.out
        // is captured to see the service's load message.
        System.setProperty("os.name", "Windows XP");
        System.setOut(new PrintStream(printed, true));
        try {
            Wizard w = new Wizard();
            // An empty definition is enough to reach the services.
            w.load(new Properties());
            WizardServices services = w.getServices();
            services.getService("win32Service");
            // the failed library load names the service that failed
            assertTrue(printed.toString(), printed.toString().contains("The service win32Service cannot load its native library win32ppk.dll."));

            FileService fs = (FileService) services.getService("fileService");
            // A path with a drive colon and spaces passes, while a colon inside a name is rejected
            // with 315.
            fs.validateFileName("C:\\Program Files\\x");
            try {
                fs.validateFileName("dir:x");
                fail();
            } catch (ServiceException e) {
                assertEquals(315, e.getCode());
            }
            try {
                // The first file system root is refused with 305.
                fs.deleteDirectory(File.listRoots()[0].getPath(), false, true);
                fail();
            } catch (ServiceException e) {
                assertEquals(305, e.getCode());
            }
            try {
                fs.setFileExecutable(new File(tmp.getRoot(), "none.exe").getPath());
                fail();
            } catch (ServiceException e) {
                assertTrue(e.getMessage(), e.getMessage().endsWith("none.exe does not exist."));
            }
        } finally {
            System.setOut(out);
            System.setProperty("os.name", os);
        }
    }

    @Test
    public void win32FileTimesCountFrom1601WhateverTheLocalZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu")); // +5:30 in 1970, +5:45 today
        try {
            // normalizeDate is private, so it is reached by reflection.
            Method normalize = Win32FileServiceImpl.class.getDeclaredMethod("normalizeDate", long.class);
            normalize.setAccessible(true);
            // the native call takes 100 ns units since 1601-01-01 UTC
            assertEquals(116444736000000000L, normalize.invoke(new Win32FileServiceImpl(), 0L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
