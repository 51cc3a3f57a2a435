/*
 * Runs the tag resolver's main on a properties file that names folders, included extensions and
 * tag values, then checks which files were rewritten and how. A second run with fine.grained set
 * handles files on separate threads that outlive main, so the test polls each file. The last test
 * checks Version comparison and mapping on fixed strings.
 */
import static org.junit.Assert.*;

import com.ibm.it.rome.common.resolver.TagResolver;
import com.ibm.it.rome.itam.utils.system.Version;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.Charset;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import static installer.InstallerRun.write;

/** The tag resolver on a folder of files, and version ordering. */
public class TagResolverVersionTest {
	/**
	 * A fresh folder per test, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reads with the platform default charset, the one the assumption at the start of the test
	 * checks.
	 */
	private static String read(File f) throws Exception {
		Reader r = new FileReader(f);
		StringBuffer sb = new StringBuffer();
		for (int c; (c = r.read()) >= 0; )
			sb.append((char) c);
		r.close();
		return sb.toString();
	}

	@Test
	public void resolvesTagsInIncludedFiles() throws Exception {
		// Skips the test where the default charset cannot encode the Ü in the server name, since
		// the file round trip would lose it.
		Assume.assumeTrue(Charset.defaultCharset().newEncoder().canEncode("\u00dc"));
		File root = tmp.newFolder("conf");
		File config = new File(tmp.getRoot(), "tags.properties");
		// Backslashes become slashes because the properties loader would read them as escapes.
		write(config, "dir.CONF=" + root.getPath().replace("\\", "/") + "\ninclude.txt=txt\ninclude.noext=yes\n"
				+ "SERVER=M\u00dcNCHEN-1\nPORT=9080\n");
		// The unknown tag and the unclosed <PORT stay as written; only known, closed tags are
		// replaced.
		write(new File(root, "a.txt"), "host <SERVER>:<PORT> <UNKNOWN> <PORT\n");
		write(new File(root, "sub/README"), "<PORT>\n");
		write(new File(root, "b.java"), "<PORT>\n");
		TagResolver.main(new String[] {config.getPath()});
		String sep = System.getProperty("line.separator");
		assertEquals("host M\u00dcNCHEN-1:9080 <UNKNOWN> <PORT" + sep, read(new File(root, "a.txt")));
		assertEquals("9080" + sep, read(new File(root, "sub/README")));
		// The .java extension is not included, so the file keeps its text and its \n ending, while
		// rewritten files end with the platform separator.
		assertEquals("<PORT>\n", read(new File(root, "b.java")));

		// One thread per file: main returns before they end.
		File other = tmp.newFolder("multi");
		for (int i = 0; i < 5; i++)
			write(new File(other, "f" + i + ".txt"), "<PORT>\n");
		write(config, "dir.MULTI=" + other.getPath().replace("\\", "/") + "\ninclude.txt=txt\nPORT=9443\n");
		System.setProperty("fine.grained", "true");
		try {
			TagResolver.main(new String[] {config.getPath()});
		} finally {
			System.clearProperty("fine.grained");
		}
		for (int i = 0; i < 5; i++) {
			File f = new File(other, "f" + i + ".txt");
			// Polls up to 50 times at 100 ms, about five seconds, until a worker thread has
			// written the file.
			for (int wait = 0; wait < 50 && !read(f).startsWith("9443"); wait++)
				Thread.sleep(100);
			assertEquals("9443" + sep, read(f));
		}
	}

	@Test
	public void versionsCompareByNumber() {
		// Parts compare as numbers, so 10 sorts after 9.
		assertEquals(1, Version.compareVersion("7.1.0.10", "7.1.0.9"));
		assertEquals(-1, Version.compareVersion(Version.VERSION_2_3_1, Version.VERSION_2_3_2));
		// A leading space does not change the result.
		assertEquals(0, Version.compareVersion("7.1", " 7.1"));
		// A shorter version sorts before a longer one with the same prefix.
		assertEquals(-1, Version.compareVersion("7.1", "7.1.0.1"));
		assertEquals(-1, Version.compareCurrentDBVersion("2.3"));
		assertEquals(1, Version.compareCurrentVersion("7.1.0.10"));
		assertEquals("7.1", Version.getVersionMapping("10.0"));
		assertEquals(Version.VERSION_2_3_2, Version.getVersionMapping("2.3.0.10"));
		assertEquals("2.2", Version.getVersionMapping("2.3"));
	}
}
