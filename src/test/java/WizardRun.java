/*
 * Runs a wizard definition given as "key=value" lines, either in this JVM with the silent
 * interface or in a child JVM that enters at main with its own os.name, data home and working
 * folder. fork writes the lines to wizard.properties in that folder, starts the child with this
 * class path, and returns its exit code and merged output. main copies p009.os.name into os.name
 * before loading the file, then exits with the wizard's code. The read, write and tmp helpers
 * support tests that work through files.
 */
import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.Wizard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** Test helper of the LANDP, patch installer and plug-in unzip tests: runs a wizard definition through the wizard runtime. */
public class WizardRun {
    static {
        try {
            // the JDK's process launcher reads os.name once: load it before tests fake another
            Class.forName("java.lang.ProcessImpl");
        } catch (ClassNotFoundException e) {
            // A missing class is turned into an Error, so the helper fails to initialise rather
            // than letting tests run with the launcher unloaded.
            throw new Error(e);
        }
    }

    /** Runs the definition given as "key=value" lines in this JVM, silent; returns the wizard. */
    public static Wizard run(String... lines) throws Exception {
        Wizard w = new Wizard();
        w.load(props(lines));
        w.setUI(new SilentWizardUI());
        // The exit code is dropped here; callers inspect the returned wizard instead.
        w.run();
        return w;
    }

    public static Properties props(String... lines) throws IOException {
        Properties p = new Properties();
        for (String line : lines) {
            // Each line is split at its first '=', so values may themselves contain '='. A line
            // without '=' gives -1, and substring(0, -1) then throws
            // StringIndexOutOfBoundsException.
            int eq = line.indexOf('=');
            p.setProperty(line.substring(0, eq), line.substring(eq + 1));
        }
        return p;
    }

    /** Runs the definition in a child JVM (own os.name, working folder dir); returns exit code and output. */
    public static Object[] fork(File dir, String osName, String... lines) throws Exception {
        File def = new File(dir, "wizard.properties");
        OutputStream out = new FileOutputStream(def);
        props(lines).store(out, null);
        out.close();
        List cmd = new ArrayList();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        // The name is passed under another key and only copied into os.name by main, after this
        // class's static block has already loaded the process launcher.
        cmd.add("-Dp009.os.name=" + osName);
        cmd.add("-Dis.data.home=" + dir.getAbsolutePath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(WizardRun.class.getName());
        cmd.add(def.getAbsolutePath());
        // stderr is merged into stdout, and the output is read to its end before waitFor, so the
        // child cannot stall on a full pipe.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String text = read(p.getInputStream());
        return new Object[] {Integer.valueOf(p.waitFor()), text};
    }

    public static void main(String[] args) throws Exception {
        // When p009.os.name is absent, setProperty receives null and throws, so main only works
        // when started through fork.
        System.setProperty("os.name", System.getProperty("p009.os.name"));
        Wizard w = new Wizard();
        w.load(new File(args[0]));
        w.setUI(new SilentWizardUI());
        System.exit(w.run());
    }

    public static String read(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(in));
        // Each line is re-ended with '\n' whatever the platform separator, including the last
        // line.
        for (String l = r.readLine(); l != null; l = r.readLine()) {
            sb.append(l).append('\n');
        }
        r.close();
        return sb.toString();
    }

    public static String read(File f) throws IOException {
        return read(new FileInputStream(f));
    }

    public static File write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        // ISO-8859-1 writes one byte per character; characters above 0xFF become '?'.
        Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
        return f;
    }

    public static File tmp() throws IOException {
        File d = Files.createTempDirectory("p009").toFile();
        // The property stays set for the rest of the JVM and is not restored here.
        System.setProperty("is.data.home", d.getPath());
        return d;
    }
}
