/*
 * Checks BootMain's start-up from outside: each test builds a media home holding run.inf (a test
 * resource plus appended lines) and a data folder. It runs BootMain in a child JVM with that home
 * first on the class path, then matches the child's combined output and exit code. The start class
 * Start prints what BootMain handed it on one line.
 */
package com.installshield.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Starts the program through BootMain.main in a child JVM (BootMain exits on errors). */
public class BootMainTest {
	/**
	 * media() calls newFolder("media"), which fails if that folder exists, so one test can build
	 * only one media home per temporary folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** the start class named in the test run.inf: prints what it was given. */
	public static class Start implements Bootstrap {
		public void startup(BootstrapInfo info) {
			SetupCache cache = SetupCache.getSetupCache();
			System.out.println("STARTED " + info.getRootUUID() + " " + info.getRootVersion() + " "
				+ Arrays.asList(info.getArgs()) + " locale=" + Locale.getDefault()
				+ " data=" + cache.getInstallDataFileName(info.getRootUUID(), info.getRootVersion())
				+ " media=" + System.getProperty("is.media.home")
				+ " engine=" + cache.getEngineJar() + " datahome=" + cache.getDefaultInstallDataSearchPath());
		}
	}

	/**
	 * Set by media(); later runs in the same test reuse it.
	 */
	private File home;
	private int exit;

	/** writes the test run.inf plus the given lines into a temp media home. */
	private File media(String extra) throws Exception {
		home = tmp.newFolder("media");
		new File(home, "data").mkdir();
		InputStream in = getClass().getResourceAsStream("/boot/run.inf");
		OutputStream out = new FileOutputStream(new File(home, "run.inf"));
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		// Appended lines start on a line of their own even if the resource lacks a final newline.
		out.write(("\n" + extra + "\n").getBytes("UTF-8"));
		out.close();
		in.close();
		return home;
	}

	/** runs BootMain with the media home first on the class path (or none); returns stdout+stderr. */
	private String boot(File media, String... args) throws Exception {
		String sep = File.pathSeparator;
		// The relative paths resolve against the working directory, which the child inherits.
		String cp = "target/test-classes" + sep + "target/classes" + sep + System.getProperty("java.class.path");
		List cmd = new ArrayList(Arrays.asList(new String[] {
			System.getProperty("java.home") + "/bin/java", "-cp", media == null ? cp : media + sep + cp,
			BootMain.class.getName() }));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// The \A delimiter makes all output one token; reading it before waitFor keeps a child
		// that prints a lot from blocking on a full pipe.
		String output = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		exit = p.waitFor();
		return output;
	}

	@Test
	public void startsTheStartClassWithArgsAndRootData() throws Exception {
		String out = boot(media(""), "-silent", "a", "b");
		String data = new File(home, "data").getCanonicalPath();
		// -silent is not a boot flag, so it reaches startup with the other arguments.
		assertTrue(out, out.contains("STARTED ROOT-UUID 1.0 [-silent, a, b] "));
		assertTrue(out, out.contains(" data=" + data + " media=" + data + " "));
		assertEquals(0, exit);
	}

	@Test
	public void stripsEveryBootFlagWithItsValue() throws Exception {
		File e = tmp.newFolder("engine");
		String d = tmp.getRoot() + "/datahome";
		// -locale is given twice and the later fr_FR wins; every boot flag is dropped with its
		// value, leaving -silent and x.
		String out = boot(media(""), "-locale", "de_DE", "-locale", "fr_FR", "-enginehome", e.getPath(),
			"-datahome", d, "-searchpath", "S1", "-searchpath", "S2", "-silent", "x");
		assertTrue(out, out.contains("[-silent, x] locale=fr_FR "));
		assertTrue(out, out.contains(" engine=" + e.getPath() + " datahome=" + d));
		// Each unusable -searchpath prints its own message without stopping the start.
		assertTrue(out, out.contains("invalid search path: S1") && out.contains("invalid search path: S2"));
	}

	@Test
	public void wizardLoadsTheBeansOfTheInstallData() throws Exception {
		File data = new File(media("startClass=com.installshield.wizard.Wizard"), "data");
		File source = new File(tmp.getRoot(), "MyAction.java");
		Files.write(source.toPath(), ("public class MyAction extends com.installshield.wizard.WizardAction {"
			+ " public void execute(com.installshield.wizard.WizardBeanEvent e) { System.out.println(\"MY ACTION\"); } }").getBytes("UTF-8"));
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
			"-cp", "target/classes", "-d", data.getPath(), source.getPath()));
		// The bean list names one bean, my, with class MyAction, so "MY ACTION" shows the wizard
		// loaded the class compiled into data.
		Files.write(new File(data, "wizard.properties").toPath(), "wizard.beans=my\nmy.class=MyAction\n".getBytes("UTF-8"));
		String out = boot(home, "-silent");
		assertTrue(out, out.contains("MY ACTION"));
		assertEquals(0, exit);
	}

	@Test
	public void endsWithAMessageOnBootErrors() throws Exception {
		assertTrue(boot(null, "-silent").contains("cannot find \"run.inf\""));
		assertEquals(255, exit);
		// These runs reuse home and check only the message, not the exit code.
		assertTrue(boot(media(""), "-locale", "fr").contains("could not override locale"));
		assertTrue(boot(home, "-silent", "-searchpath").contains("search path not specified"));
		assertTrue(boot(home, "-enginehome", tmp.getRoot() + "/none").contains("engine is missing"));
		// Recreating the temporary folder lets media() make "media" again.
		tmp.delete();
		tmp.create();
		assertTrue(boot(media("startClass=java.lang.Object")).contains("not instance of Bootstrap"));
		assertEquals(255, exit);
	}
}
