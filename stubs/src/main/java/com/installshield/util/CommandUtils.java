// Stand-in for the installer framework's runner of external commands (found on PATH), capturing their output.
package com.installshield.util;

import com.installshield.wizard.service.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommandUtils {
    public static CommandResult executeCommand(String command, String[] args) throws ServiceException {
        String[] cmd = new String[args.length + 1];
        cmd[0] = command;
        System.arraycopy(args, 0, cmd, 1, args.length);
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            p.getOutputStream().close();
            StreamReader err = new StreamReader(p.getErrorStream());
            err.start();
            String out = read(p.getInputStream());
            int code = p.waitFor();
            err.join();
            return new CommandResult(code, out, err.text);
        } catch (IOException e) {
            throw new ServiceException(2, "cannot run " + command + ": " + e.getMessage());
        } catch (InterruptedException e) {
            throw new ServiceException(2, "interrupted while running " + command);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        FileUtils.copy(in, buf);
        return buf.toString();
    }

    private static class StreamReader extends Thread {
        private InputStream in;
        private String text = "";

        StreamReader(InputStream in) { this.in = in; }

        public void run() {
            try {
                text = read(in);
            } catch (IOException e) {
            }
        }
    }
}
