// Stand-in for the installer framework's reader of one output stream of a running process: hands each line to
// the output handler until the stream is closed.
package com.installshield.util.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class ProcessOutputTask implements Runnable {
    private PipedInputStream in;
    private ProcessOutputHandler handler;
    private int channel;

    public ProcessOutputTask(PipedOutputStream stream, ProcessOutputHandler handler, int channel) throws IOException {
        this.in = new PipedInputStream(stream);
        this.handler = handler;
        this.channel = channel;
    }

    public void run() {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                if (handler != null) {
                    handler.processOutput(line, channel);
                }
            }
        } catch (IOException e) {
        }
    }
}
