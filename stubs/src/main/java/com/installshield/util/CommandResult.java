// Stand-in for the installer framework's result of an external command: exit code and captured output.
package com.installshield.util;

public class CommandResult {
    private int exitCode;
    private String stdout, stderr;

    public CommandResult(int exitCode, String stdout, String stderr) {
        this.exitCode = exitCode;
        this.stdout = stdout;
        this.stderr = stderr;
    }

    public int getExitCode() { return exitCode; }
    public String getStdout() { return stdout; }
    public String getStderr() { return stderr; }
}
