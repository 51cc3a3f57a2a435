// Stand-in for the installer framework's writer of launchers. The framework joins the platform's native
// launcher stub (a binary of the platform pack) with the launch data; no platform pack comes with this
// stand-in, so it writes a POSIX shell launcher instead: it runs the first JVM file's java that is there (in
// the order added) with the launch script's java options, system properties, class path, main class and its
// arguments, followed by the launcher's own arguments; without a JVM it prints the JVM-not-found text.
package com.installshield.util.jvm;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

public class LauncherWriter {
    private String fileName;
    private LaunchScript script;
    private JVMNotFoundMessage jvmNotFound;
    private Vector jvmFiles = new Vector();

    public void setLauncherPurpose(byte purpose) { }
    public void setFileName(String fileName) { this.fileName = fileName; }
    /** The native stub (not used: the launcher written is a shell script). */
    public void setLauncherStub(URL stub) { }
    public void setVerifyClass(URL verifyClass) { }
    public void setLaunchScript(LaunchScript script) { this.script = script; }
    public void addJVMFile(JVMFile file) { jvmFiles.addElement(file); }
    public void setInstructions(Instructions instructions) { }
    public void setJVMNotFoundMessage(JVMNotFoundMessage message) { jvmNotFound = message; }

    /** The index of the first JVM file of this type at or after start, -1 if none. */
    public int getLauncherEntryIndex(int type, int start) {
        for (int i = start; i < jvmFiles.size(); i++) {
            if (((JVMFile) jvmFiles.elementAt(i)).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    public void write() throws IOException {
        StringBuffer command = new StringBuffer("\"$java\"");
        words(command, script.getOtherArgs());
        String[] properties = script.getSystemProperties();
        for (int i = 0; properties != null && i < properties.length; i++) {
            command.append(' ').append(quote("-D" + properties[i]));
        }
        String[] classPath = script.getClassPath();
        if (classPath != null && classPath.length > 0) {
            StringBuffer cp = new StringBuffer();
            for (int i = 0; i < classPath.length; i++) {
                cp.append(i == 0 ? "" : ":").append(classPath[i]);
            }
            command.append(" -classpath ").append(quote(cp.toString()));
        }
        command.append(' ').append(quote(script.getMainClass().trim()));
        words(command, script.getMainClassArgs());
        command.append(" \"$@\"");

        StringBuffer text = new StringBuffer("#!/bin/sh\n");
        text.append("# Launcher of ").append(script.getMainClass().trim()).append(", written by the installer.\n");
        text.append("for java in");
        for (int i = 0; i < jvmFiles.size(); i++) {
            text.append(' ').append(quote(((JVMFile) jvmFiles.elementAt(i)).getJavaCommand()));
        }
        text.append("; do\n  if [ -x \"$java\" ]; then\n    exec ").append(command).append("\n  fi\ndone\n");
        text.append("echo ").append(quote(jvmNotFound.getMessage())).append(" >&2\nexit 1\n");

        OutputStream out = new FileOutputStream(fileName);
        try {
            out.write(text.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** Appends the words of an argument string, each quoted: blanks separate them, "double quotes" join them. */
    private static void words(StringBuffer command, String args) {
        if (args == null) {
            return;
        }
        StringBuffer word = null;
        boolean quoted = false;
        for (int i = 0; i <= args.length(); i++) {
            char c = i < args.length() ? args.charAt(i) : ' ';
            if (c == '"' && i < args.length()) {
                quoted = !quoted;
                word = word == null ? new StringBuffer() : word;
            } else if (Character.isWhitespace(c) && (!quoted || i == args.length())) {
                if (word != null) {
                    command.append(' ').append(quote(word.toString()));
                    word = null;
                }
            } else {
                word = (word == null ? new StringBuffer() : word).append(c);
            }
        }
    }

    /** The text as one shell word: in single quotes, a quote inside written '\''. */
    private static String quote(String s) {
        StringBuffer q = new StringBuffer("'");
        for (int i = 0; i < s.length(); i++) {
            q.append(s.charAt(i) == '\'' ? "'\\''" : String.valueOf(s.charAt(i)));
        }
        return q.append('\'').toString();
    }
}
