// Stand-in for the installer framework's console display: prints to standard output, reads answers from standard input.
package com.installshield.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TTYDisplay {
    private static BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

    public void print(String s) { System.out.print(s); }
    public void printLine() { System.out.println(); }
    public void printLine(String s) { System.out.println(s); }

    /** Reads one line; null at the end of the input. */
    public String readLine() {
        try {
            return in.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    /** Asks with caption [default]; an empty answer keeps the default. */
    public String prompt(String caption, String defaultValue) {
        print(caption + " [" + defaultValue + "] ");
        String answer = readLine();
        return answer == null || answer.trim().length() == 0 ? defaultValue : answer.trim();
    }

    /** As prompt, and "?" shows the help text first. */
    public String prompt(String caption, String defaultValue, String help) {
        while (true) {
            String answer = prompt(caption, defaultValue);
            if (!answer.equals("?")) {
                return answer;
            }
            printLine(help);
        }
    }
}
