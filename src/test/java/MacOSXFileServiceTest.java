/*
 * Tests the Mac OS X file service that a freshly loaded Wizard picks when os.name and os.arch
 * report a PowerPC Mac. @Before swaps those two system properties and checks the service type, and
 * @After puts them back. Each test works in its own temporary folder and covers one area: listing
 * without .DS_Store, symbolic links, the three delete modes with their error codes, file-name
 * checks, or the native owner lookup.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.macosx.service.file.MacOSXFileServiceImpl;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Mac OS X file service's shell-command paths (rm, rmdir, ln) and its Finder data file. */
public class MacOSXFileServiceTest {
    /**
     * Gives each test a new folder and removes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These hold the JVM's real values so restoreOs can put them back. System properties are
     * global, so leaving the Mac values set would affect later tests.
     */
    private String osName, osArch;
    private FileService fs;

    /** The file service of a wizard run on a PowerPC Mac. */
    @Before
    public void macFileService() throws Exception {
        osName = System.getProperty("os.name");
        osArch = System.getProperty("os.arch");
        // Set before the Wizard is created and loaded, so that its file service is the Mac one, as
        // the assertion confirms.
        System.setProperty("os.name", "Mac OS X");
        System.setProperty("os.arch", "ppc");
        Wizard w = new Wizard();
        w.load(new Properties());
        fs = (FileService) w.getServices().getService("fileService");
        assertTrue(fs instanceof MacOSXFileServiceImpl);
    }

    @After
    public void restoreOs() {
        System.setProperty("os.name", osName);
        System.setProperty("os.arch", osArch);
    }

    /** A folder the Finder has opened: files and its .DS_Store. */
    private File folder(String name, String... files) throws Exception {
        // Each file holds its own name as content, and a .DS_Store passed in is just an ordinary
        // file.
        File dir = tmp.newFolder(name);
        for (String f : files) {
            Files.write(new File(dir, f).toPath(), f.getBytes());
        }
        return dir;
    }

    @Test
    public void folderListedWithoutDataFileDeletedAndLinked() throws Exception {
        File dir = folder("App", "a.txt", "b.jar", ".DS_Store");
        // The listing leaves .DS_Store out; it is sorted because its order is not what is being
        // checked.
        String[] list = fs.getDirectoryList(dir.getPath(), 0);
        Arrays.sort(list);
        assertArrayEquals(new String[] {"a.txt", "b.jar"}, list);

        File link = new File(tmp.getRoot(), "App link");
        ((MacOSXFileServiceImpl) fs).createSymbolicLink(dir.getPath(), link.getPath(), false);
        assertTrue(Files.isSymbolicLink(link.toPath()));
        // The link holds the target path as given, and its name, which contains a space, works as
        // well.
        assertEquals(dir.toPath(), Files.readSymbolicLink(link.toPath()));

        // the files, the Finder's data file, then the folder
        assertEquals(0, fs.deleteDirectory(dir.getPath(), false, false));
        assertFalse(dir.exists());
    }

    @Test
    public void deleteBranchesAndTheirFailures() throws Exception {
        // only if empty: the data file does not count
        File dir = folder("empty", ".DS_Store");
        // Flags (true, false) delete only an empty folder. A folder holding only .DS_Store still
        // counts as empty and is removed.
        fs.deleteDirectory(dir.getPath(), true, false);
        assertFalse(dir.exists());
        dir = folder("full", "a.txt", ".DS_Store");
        try {
            fs.deleteDirectory(dir.getPath(), true, false);
            fail("not empty");
        } catch (ServiceException e) {
            // A folder with a real file fails with code 2, and the message carries rmdir's own
            // error text.
            assertEquals(2, e.getCode());
            assertTrue(e.getMessage(), e.getMessage().startsWith("Error deleting directory: rmdir: "));
        }
        // files only: a subfolder stays, so the folder does too
        new File(dir, "sub").mkdir();
        try {
            // Flags (false, false) delete the files but not the subfolders: a.txt goes and sub
            // stays, so removing the folder fails with code 2.
            fs.deleteDirectory(dir.getPath(), false, false);
            fail("a subfolder is left");
        } catch (ServiceException e) {
            assertEquals(2, e.getCode());
        }
        assertTrue(new File(dir, "sub").isDirectory() && !new File(dir, "a.txt").exists());
        // everything
        Files.write(new File(dir, "sub/.DS_Store").toPath(), new byte[1]);
        assertEquals(0, fs.deleteDirectory(dir.getPath(), false, true));
        assertFalse(dir.exists());
        try {
            // The root is refused with code 305.
            fs.deleteDirectory("/", false, true);
            fail("the root");
        } catch (ServiceException e) {
            assertEquals(305, e.getCode());
        }
    }

    @Test
    public void linksNamesAndNativeCalls() throws Exception {
        File target = folder("target");
        File link = tmp.newFile("existing");
        MacOSXFileServiceImpl mac = (MacOSXFileServiceImpl) fs;
        try {
            // Without the replace flag an existing name makes ln fail, and its "File exists" text
            // reaches the message. With true, the file is replaced by the link.
            mac.createSymbolicLink(target.getPath(), link.getPath(), false);
            fail("the link name is taken");
        } catch (ServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("File exists"));
        }
        mac.createSymbolicLink(target.getPath(), link.getPath(), true);
        assertTrue(Files.isSymbolicLink(link.toPath()));

        // Spaces, dots and parentheses are accepted.
        fs.validateFileName("App 1.0 (beta).app");
        try {
            fs.validateFileName("App:1.app");
            fail(": names a folder on Mac OS X");
        } catch (ServiceException e) {
            assertEquals(315, e.getCode());
            assertEquals("A file name cannot hold any of these characters: :*?\"<>|^!", e.getMessage());
        }
        try {
            // The owner lookup is native, so with the JNI library not loaded the call ends in an
            // UnsatisfiedLinkError that names the method.
            fs.getFileOwner(target.getPath());
            fail("the owner comes from the JNI library");
        } catch (UnsatisfiedLinkError e) {
            assertTrue(e.getMessage(), e.getMessage().contains("getFileOwner"));
        }
    }
}
