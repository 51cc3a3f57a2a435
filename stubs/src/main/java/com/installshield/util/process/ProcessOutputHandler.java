// Stand-in for the installer framework's receiver of a running process's output lines.
package com.installshield.util.process;

public interface ProcessOutputHandler {
    /** channel 0 is standard output, 1 standard error. */
    public void processOutput(String line, int channel);
}
