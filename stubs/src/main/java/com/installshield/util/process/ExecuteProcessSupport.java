// Stand-in for the installer framework's description of a process to run: its command, whether the platform
// runs it natively, the streams its output is written to, and its state.
package com.installshield.util.process;

import java.io.PipedOutputStream;

public class ExecuteProcessSupport {
    private String[] command;
    private boolean runNatively;
    private ProcessOutputHandler handler;
    private PipedOutputStream stdOut = new PipedOutputStream();
    private PipedOutputStream stdErr = new PipedOutputStream();
    private boolean started, finished, error;
    private int exitCode = -1;

    public ExecuteProcessSupport(String[] command, ProcessOutputHandler handler, boolean runNatively) {
        this.command = command;
        this.handler = handler;
        this.runNatively = runNatively;
    }

    public String[] getCommand() { return command; }

    public boolean isRunNatively() { return runNatively; }

    public ProcessOutputHandler getProcessOutputHandler() { return handler; }

    /** Where the process's standard output goes (ProcessOutputTask reads the other end). */
    public PipedOutputStream getStdOutputStream() { return stdOut; }

    public PipedOutputStream getStdErrorStream() { return stdErr; }

    public void setProcessStarted() { started = true; }
    public boolean isProcessStarted() { return started; }

    public void setProcessFinished() { finished = true; }
    public boolean isProcessFinished() { return finished; }

    public void setProcessError() { error = true; }
    public boolean isProcessError() { return error; }

    public void setExitCode(int exitCode) { this.exitCode = exitCode; }
    public int getExitCode() { return exitCode; }
}
