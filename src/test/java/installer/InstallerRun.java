package installer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Starts the program as its users do: BootMain in a child JVM, with a media home holding run.inf (the wizard
 * runtime as start class) and data/wizard.properties.
 */
public class InstallerRun {
    public final File home;
    public final File data;
    public int exit;
    /** What the program reads from standard input. */
    public String input = "";

    public InstallerRun(File home) throws Exception {
        this.home = home;
        this.data = new File(home, "data");
        data.mkdirs();
        write(new File(home, "run.inf"), "startClass=com.installshield.wizard.Wizard\nengineVersion=17\n"
            + "rootUUID=TEST\nrootVersion=1.0\nrootDataLocation=data\n");
    }

    /** Writes the wizard definition; lines are joined with newlines. */
    public InstallerRun wizard(String... lines) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line).append('\n');
        }
        write(new File(data, "wizard.properties"), text.toString());
        return this;
    }

    public static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /** Runs BootMain with the JVM options, then the program arguments after "--"; returns stdout and stderr. */
    public String start(String... options) throws Exception {
        String sep = File.pathSeparator;
        String cp = home + sep + new File("target/test-classes").getAbsolutePath() + sep
            + new File("target/classes").getAbsolutePath() + sep + System.getProperty("java.class.path");
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        List<String> all = Arrays.asList(options);
        int split = all.indexOf("--");
        cmd.addAll(split < 0 ? all : all.subList(0, split));
        cmd.add("-cp");
        cmd.add(cp);
        cmd.add("com.installshield.boot.BootMain");
        if (split >= 0) {
            cmd.addAll(all.subList(split + 1, all.size()));
        }
        Process p = new ProcessBuilder(cmd).directory(home).redirectErrorStream(true).start();
        p.getOutputStream().write(input.getBytes("UTF-8"));
        p.getOutputStream().close();
        Scanner s = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A");
        String output = s.hasNext() ? s.next() : "";
        exit = p.waitFor();
        return output;
    }
}
