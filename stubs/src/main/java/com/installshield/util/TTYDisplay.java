// Stand-in for the installer framework's console: lines printed to standard output, answers read from
// standard input (null at its end).
package com.installshield.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class TTYDisplay {
    private BufferedReader in;
    private PrintStream out;

    public TTYDisplay(InputStream in, PrintStream out) {
        this.in = new BufferedReader(new InputStreamReader(in));
        this.out = out;
    }

    public void print(String text) {
        out.print(text);
        out.flush();
    }

    public void printLine(String text) { out.println(text); }

    public void printLine() { out.println(); }

    /** The next line typed, or null when the input has ended. */
    public String readLine() {
        try {
            return in.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    /** Asks for a value; an empty answer (or the end of the input) keeps the default. */
    public String prompt(String prompt, String defaultValue) {
        print(prompt + (defaultValue == null ? "" : " [" + defaultValue + "]") + " ");
        String line = readLine();
        return line == null || line.trim().length() == 0 ? defaultValue : line.trim();
    }

    public String promptPassword(String prompt) {
        print(prompt + " ");
        String line = readLine();
        return line == null ? "" : line;
    }
}
