/*
 * Tests the Mac OS X platform pack by making the JVM look like a Mac through the os.name and
 * os.arch system properties, which are saved before and restored after each test. Compatibility
 * checks, JNI loading, the extras and the desktop service run in this JVM, on a Wizard loaded
 * after those properties are set. The Launcher bean is exercised through separate installer runs.
 * The security service runs in a child JVM: its PATH puts the temporary folder and stubs/bin
 * first, and its NETINFO_DB names a text file of user and group entries that the tests seed and
 * read back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.installshield.product.service.desktop.DesktopService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.macosx.MacOSXPlatform;
import com.installshield.wizard.platform.macosx.MacOSXUtils;
import com.installshield.wizard.platform.macosx.extras.MacOSXDesktopIconExtra;
import com.installshield.wizard.platform.macosx.extras.MacOSXJVMResolutionExtra;
import com.installshield.wizard.platform.macosx.extras.MacOSXLauncherExtra;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.jvm.JVMService;

import installer.InstallerRun;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Mac OS X platform pack's utilities, extras, security service (NetInfo) and desktop service. */
public class MacOSXPlatformTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These hold the JVM's own values, since any test may change them through mac().
     */
    private String osName, osArch;

    @Before
    public void keepOs() {
        osName = System.getProperty("os.name");
        osArch = System.getProperty("os.arch");
    }

    @After
    public void restoreOs() {
        // Puts the real OS back, since system properties outlive the test.
        mac(osName, osArch);
    }

    private static void mac(String name, String arch) {
        System.setProperty("os.name", name);
        System.setProperty("os.arch", arch);
    }

    /** A wizard run's services on a PowerPC Mac. */
    private static Wizard macWizard() throws Exception {
        // Set before the Wizard is created, so that it loads the Mac services.
        mac("Mac OS X", "ppc");
        Wizard w = new Wizard();
        w.load(new Properties());
        return w;
    }

    @Test
    public void compatibilityPerOsValuesAndLibraryLoading() throws Exception {
        mac("Mac OS X", "ppc");
        // A PowerPC Mac gives 5; an Intel Mac or another OS gives 0.
        assertEquals(5, MacOSXUtils.getSystemCompatibility());
        try {
            // On a Mac, type 2 is refused with code 399 and a message naming the OS; on Linux the
            // same call just returns false, as shown further down.
            MacOSXPlatform.isCompatibleWith(2, MacOSXPlatform.ARCH_ANY);
            fail("only MAC_ANY is a Mac type");
        } catch (ServiceException e) {
            assertEquals(399, e.getCode());
            assertEquals("Unsupported Mac OS X system type: Mac OS X", e.getMessage());
        }
        mac("Mac OS X", "i386");
        assertEquals(0, MacOSXUtils.getSystemCompatibility());
        mac("Linux", "ppc");
        assertEquals(0, MacOSXUtils.getSystemCompatibility());
        assertFalse(MacOSXPlatform.isCompatibleWith(2, MacOSXPlatform.ARCH_ANY));

        // a file that is no library: the failure is reported, not thrown
        File notALibrary = tmp.newFile("libmacosxppk.jnilib");
        // System.out is redirected so the report can be read, and it is restored in finally even
        // if loadLibrary throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            MacOSXUtils.loadLibrary(notALibrary.toURI().toURL(), MacOSXUtils.getJNILibraryName());
        } finally {
            System.setOut(out);
        }
        // The report starts with the library's URL, and the call returned normally.
        assertTrue(buf.toString(), buf.toString().startsWith("Cannot load the JNI library " + notALibrary.toURI().toURL()));
    }

    /** Launcher on a Mac takes its Mac OS X extra; the JVM it names is not defined here, so no file is written. */
    @Test
    public void launcherTakesTheMacExtra() throws Exception {
        InstallerRun run = new InstallerRun(tmp.newFolder("media"));
        File install = new File(tmp.getRoot(), "Applications/App");
        // Sets up one install bean and a launcher whose JVMId names macosx, with a Mac launcher
        // extra and a desktop icon extra.
        run.wizard("wizard.beans=install", "install.class=com.installshield.product.wizardbeans.InstallAction",
            "product.installLocation=" + install, "product.beans=launcher",
            "launcher.class=com.installshield.product.actions.Launcher", "launcher.JVMId=macosx",
            "launcher.mainClass=app.Main", "launcher.extras=mac,icon",
            "mac.class=com.installshield.wizard.platform.macosx.extras.MacOSXLauncherExtra", "mac.fileName=App.command",
            "icon.class=com.installshield.wizard.platform.macosx.extras.MacOSXDesktopIconExtra");
        // The child run gets the Mac properties and a private data home. The arguments after -- go
        // to the wizard, here -silent.
        String out = run.start("-Dos.name=Mac OS X", "-Dos.arch=ppc", "-Dis.data.home=" + tmp.newFolder("data"),
            "--", "-silent");
        // The run still exits 0 and the undefined JVM is only reported in the output. The absence
        // of the other message shows the Mac extra was found for this platform.
        assertEquals(out, 0, run.exit);
        assertTrue(out, out.contains("launcher: jvm \"macosx\" is not defined"));
        assertFalse(out, out.contains("No launcher is defined for this platform"));
        assertFalse(new File(install, "App.command").exists());
    }

    /** Prints its arguments and the system property "home": the main class of the launcher the next test writes. */
    public static class PrintArgs {
        public static void main(String[] args) {
            // Prints one line, the argument list followed by home= and the property's value.
            System.out.println(Arrays.asList(args) + " home=" + System.getProperty("home"));
        }
    }

    /**
     * With its JVM defined (jvm.app, empty: the running JVM) the Launcher writes an executable shell launcher under the
     * install location that starts the main class with its arguments and the launcher's own (os.arch x86_64: the Mac
     * services, whose JNI library is not shipped, give way to the pure-Java ones). A separate uninstall run removes it.
     */
    @Test
    public void launcherWrittenRunsTheMainClassAndUninstallRemovesIt() throws Exception {
        InstallerRun run = new InstallerRun(tmp.newFolder("media"));
        File install = new File(tmp.getRoot(), "Applications/App");
        File launcher = new File(install, "bin/App.command");
        // These lines are shared by the install and the uninstall run. They give an empty jvm.app
        // and arguments in which the quotes keep two words together. They put the test classes on
        // an absolute class path, so the launcher finds PrintArgs from any folder. They also set a
        // home property whose $P(absoluteInstallLocation) comes out as the install path.
        String[] product = {"product.installLocation=" + install, "product.beans=launch", "jvm.app=",
            "launch.class=com.installshield.product.actions.Launcher", "launch.JVMId=app",
            "launch.mainClass=MacOSXPlatformTest$PrintArgs", "launch.mainClassArguments=one \"two words\"",
            "launch.classPath=" + new File("target/test-classes").getAbsolutePath(),
            "launch.systemProperties=home=$P(absoluteInstallLocation)", "launch.extras=mac",
            "mac.class=com.installshield.wizard.platform.macosx.extras.MacOSXLauncherExtra", "mac.fileName=bin/App.command"};
        // Copied into an ArrayList because Arrays.asList has a fixed size and more lines are
        // added.
        List<String> lines = new ArrayList<String>(Arrays.asList(product));
        lines.addAll(Arrays.asList("wizard.beans=install", "install.class=com.installshield.product.wizardbeans.InstallAction"));
        // Kept so that the uninstall run gets the same data home as the install run.
        String data = tmp.newFolder("data").getPath();
        String out = run.wizard(lines.toArray(new String[0])).start("-Dos.name=Mac OS X", "-Dos.arch=x86_64",
            "-Dis.data.home=" + data, "--", "-silent");
        assertEquals(out, 0, run.exit);

        // Runs the written launcher directly with one more argument. stderr is merged, so any
        // error text lands in printed.
        Process p = new ProcessBuilder(launcher.getPath(), "three").redirectErrorStream(true).start();
        // The \A delimiter makes next() return the whole output as one token.
        String printed = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertEquals(printed, 0, p.waitFor());
        // The launcher's two arguments come first, then the caller's, and home holds the install
        // path.
        assertEquals("[one, two words, three] home=" + install + "\n", printed);

        lines = new ArrayList<String>(Arrays.asList(product));
        // The uninstall run names the launcher file through installedFileName and swaps the
        // install bean for the uninstall one.
        lines.addAll(Arrays.asList("launch.installedFileName=" + launcher, "wizard.beans=uninstall",
            "uninstall.class=com.installshield.product.wizardbeans.UninstallAction"));
        out = run.wizard(lines.toArray(new String[0])).start("-Dos.name=Mac OS X", "-Dos.arch=x86_64",
            "-Dis.data.home=" + data, "--", "-silent");
        assertEquals(out, 0, run.exit);
        // The file being gone shows the uninstall run removed what the install run wrote.
        assertFalse(launcher.exists());
    }

    /** The extras answer for the platform the JVM service names on a Mac; the icon goes where the desktop service allows. */
    @Test
    public void extrasMatchTheMacPlatform() throws Exception {
        Wizard w = macWizard();
        // This is the platform id that the Mac wizard's JVM service reports; every extra and the
        // desktop service must give the same one.
        String platform = ((JVMService) w.getServices().getService("jvmService")).getPlatformId();
        MacOSXDesktopIconExtra icon = new MacOSXDesktopIconExtra();
        MacOSXJVMResolutionExtra jvm = new MacOSXJVMResolutionExtra();
        assertEquals(platform, new MacOSXLauncherExtra().getPlatformId());
        assertEquals(platform, icon.getPlatformId());
        assertEquals(platform, jvm.getPlatformId());
        // The resolution extra's key matches the JVMId used in launcherTakesTheMacExtra.
        assertEquals("macosx", jvm.getJVMKey());
        DesktopService desktop = (DesktopService) w.getServices().getService("desktopService");
        // The icon extra's folder context is one for which the desktop service supports ownership.
        assertTrue(desktop.isContextOwnershipSupported(icon.getFolderContext()));
        assertEquals(platform, desktop.getPlatformId());
    }

    /** The desktop service asks the Mac for its desktop folder (native, not loadable here) and refuses other contexts. */
    @Test
    public void desktopServiceNeedsTheDesktopFolderAndTheUserContext() throws Exception {
        DesktopService desktop = (DesktopService) macWizard().getServices().getService("desktopService");
        try {
            // The item cannot be created because the folder lookup is native and the library is
            // not loaded here.
            desktop.createDesktopItem("$UserDesktop$", "App", "App", "/Applications/App", null, null, null, null);
            fail("the desktop folder comes from the JNI library");
        } catch (UnsatisfiedLinkError e) {
            assertTrue(e.getMessage(), e.getMessage().contains("getDesktopFolderName"));
        }
        try {
            // Other contexts are refused with code 2, and no native call is reached.
            desktop.getDesktopItemOwner("$AllUsersDesktop$", "App", "App");
            fail("only the user's desktop");
        } catch (ServiceException e) {
            assertEquals(2, e.getCode());
            assertEquals("Ownership is not supported for the desktop context $AllUsersDesktop$", e.getMessage());
        }
    }

    /** Runs SecurityServiceRun (the security service of a Mac wizard run) with the temp folder and NetInfo stand-ins on PATH. */
    private String security(File db, String user, String... ops) throws Exception {
        // Uses the same java binary as this JVM. user.name comes from the caller, so a test can
        // run as root or as nobody and see the administrator check change.
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "-Dos.name=Mac OS X", "-Dos.arch=ppc", "-Duser.name=" + user, "-cp",
            "target/test-classes" + File.pathSeparator + "target/classes", "SecurityServiceRun"));
        cmd.addAll(Arrays.asList(ops));
        // stderr is merged, so failures appear in the returned text.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        // The temporary folder comes first, so a wrapper written there, such as openssl, is found
        // before stubs/bin and the real PATH.
        pb.environment().put("PATH", tmp.getRoot() + File.pathSeparator + new File("stubs/bin").getAbsolutePath()
            + File.pathSeparator + System.getenv("PATH"));
        // Names the file that holds the user and group entries for this run.
        pb.environment().put("NETINFO_DB", db.getPath());
        Process p = pb.start();
        String out = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The child exits 0 even when single operations fail, and reports each one on a line as
        // "op -> ok" or "op -> error: text".
        assertEquals(out, 0, p.waitFor());
        // Shows that the child resolved the Mac security service implementation.
        assertTrue(out, out.contains("service com.installshield.wizard.platform.macosx.service.security.MacOSXSecurityServiceImpl"));
        return out;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void usersAndGroupsCreatedAndDeletedInNetInfo() throws Exception {
        File db = tmp.newFile("netinfo");
        // openssl, through a wrapper that logs its arguments: the password is not among them
        InstallerRun.write(new File(tmp.getRoot(), "openssl"), "#!/bin/sh\necho \"$*\" >> \"$0.log\"\n"
            + "PATH=${PATH#*:} exec openssl \"$@\"\n");
        // The wrapper logs its arguments next to itself, strips the first PATH entry (the
        // temporary folder) with ${PATH#*:}, and then runs the next openssl on PATH, so it does
        // not call itself again.
        new File(tmp.getRoot(), "openssl").setExecutable(true);
        // Runs as root, adding group staff and then a user with a full name, a password and group
        // staff.
        String out = security(db, "root", "group:staff", "user:bob:Bob Smith:secret:staff");
        assertTrue(out, out.contains("group:staff -> ok") && out.contains("user:bob:Bob Smith:secret:staff -> ok"));
        // openssl ran once, with the arguments passwd -stdin, so the password went through
        // standard input and not the arguments.
        assertEquals("passwd -stdin\n", read(new File(tmp.getRoot(), "openssl.log")));
        // Each entry line holds a path, a key and a value, separated by tabs.
        String ni = read(db);
        // An empty database gives the first group gid 501, and adding the user also lists that
        // user in the group.
        assertTrue(ni, ni.contains("/groups/staff\tgid\t501\n") && ni.contains("/groups/staff\tusers\tbob\n"));
        // the new user's primary group is the first of its groups
        assertTrue(ni, ni.contains("/users/bob\tuid\t501\n") && ni.contains("/users/bob\tgid\t501\n"));
        assertTrue(ni, ni.contains("/users/bob\trealname\tBob Smith\n") && ni.contains("/users/bob\tpasswd\t$1$"));

        // Deletes the user first, then the group. Afterwards the database is empty again, so
        // deletion removed every line that adding wrote.
        out = security(db, "root", "-user:bob", "-group:staff");
        assertTrue(out, out.contains("-user:bob -> ok") && out.contains("-group:staff -> ok"));
        assertEquals("", read(db));
    }

    @Test
    public void newIdsAreTheFirstFreeOnesAndFailuresNameWhatIsMissing() throws Exception {
        File db = tmp.newFile("netinfo");
        // In the seed, uids 501, 502 and 504 are taken, user b has a full name, wheel has gid 0
        // and g has gid 501.
        Files.write(db.toPath(), ("/users/a\n/users/a\tuid\t501\n/users/b\n/users/b\tuid\t502\n/users/b\trealname\tBea\n"
            + "/users/d\n/users/d\tuid\t504\n/groups/wheel\n/groups/wheel\tname\twheel\n/groups/wheel\tgid\t0\n"
            + "/groups/g\n/groups/g\tname\tg\n/groups/g\tgid\t501\n").getBytes("UTF-8"));
        // The ops run in order, and none of the checked ones changes the database, so c and h
        // never come into being and every later op that names them fails too.
        String out = security(db, "root", "user:c:Cy::wheel,nope,none", "user:c:Bea::wheel", "group:h:c,zed,yak",
            "group:h:c", "user:c:Cy::h", "-group:h", "group:g");
        // Every missing group is named in the order given; wheel exists and is left out.
        assertTrue(out, out.contains("user:c:Cy::wheel,nope,none -> error: Cannot add user c: these groups do not exist: nope, none"));
        assertTrue(out, out.contains("user:c:Bea::wheel -> error: Cannot add user c: the full name Bea is in use"));
        assertTrue(out, out.contains("group:h:c,zed,yak -> error: Cannot add group h: these users do not exist: c, zed, yak"));
        assertTrue(out, out.contains("group:h:c -> error: Cannot add group h: these users do not exist: c"));
        assertTrue(out, out.contains("user:c:Cy::h -> error: Cannot add user c: these groups do not exist: h"));
        // A group name that already exists is refused.
        assertTrue(out, out.contains("group:g -> error: Cannot add group g: the group exists"));
        // This time h is created first, so c can join it. Deleting h is then refused, because c is
        // still a member.
        out = security(db, "root", "group:h", "user:c:Cy::h", "-group:h");
        assertTrue(out, out.contains("-group:h -> error: Cannot delete group h: it still has users: c"));
        String ni = read(db);
        // New ids are the first free ones. Gids 0 and 501 are taken, so h gets 502; uids 501 and
        // 502 are taken, so c gets 503, below the taken 504. c's primary gid is h's.
        assertTrue(ni, ni.contains("/groups/h\tgid\t502\n") && ni.contains("/users/c\tuid\t503\n")
            && ni.contains("/users/c\tgid\t502\n"));

        // With user.name set to nobody, both calls are refused for lack of administrator rights,
        // although c exists and x is free.
        out = security(db, "nobody", "group:x", "-user:c");
        assertTrue(out, out.contains("group:x -> error: Cannot add group x: the current user is not an administrator"));
        assertTrue(out, out.contains("-user:c -> error: Cannot delete user c: the current user is not an administrator"));
    }
}
