// Stand-in for the installer framework's process runner: runs a command, copies its output to this program's
// output, and keeps the exit code.
package com.installshield.util;

import java.io.IOException;
import java.io.InputStream;

public class ProcessExec {
    private String[] command;
    private int exitCode = -1;

    public ProcessExec(String[] command) { this.command = command; }

    /** Runs the command and waits for it to end. */
    public void executeProcess() throws IOException, InterruptedException {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            System.out.write(buf, 0, n);
        }
        System.out.flush();
        exitCode = p.waitFor();
    }

    public int getExitCode() { return exitCode; }
}
