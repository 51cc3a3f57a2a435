// Stand-in for the installer framework's manager of variables set in a start-up script (autoexec.bat, a shell
// profile). It reads the script, keeps the blocks it wrote itself (each between marker comments that also hold
// the raw values), and on makeUpdatePersistent moves the script to its backup and writes it anew: the script's
// other lines, then one block per variable as writeVariable words it.
package com.installshield.wizard.platform.common.environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ScriptEnvironmentVariableManager extends GenericEnvironmentVariableManager {
    private static final String MARK = " [installer] ";

    protected String lineSeparator = System.getProperty("line.separator");

    private String script;
    private Vector lines = new Vector();
    private Vector names = new Vector();
    /** name -> {value with echo, value without echo} */
    private Hashtable values = new Hashtable();
    private boolean changed;

    public ScriptEnvironmentVariableManager(String script) {
        this.script = script;
    }

    protected abstract String writeVariable(String name, String valueWithEcho, String valueWithoutEcho);

    protected abstract String getBackupFileName(String parent, String file);

    private String mark() {
        return getCommentString() + MARK;
    }

    protected void initializeImpl() throws IOException {
        File f = new File(script);
        if (!f.exists()) {
            return;
        }
        BufferedReader in = new BufferedReader(new FileReader(f));
        try {
            String mark = mark();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.startsWith(mark + "set ")) {
                    lines.addElement(line);
                    continue;
                }
                String name = line.substring(mark.length() + 4);
                String[] value = new String[2];
                for (line = in.readLine(); line != null && !line.equals(mark + "end " + name); line = in.readLine()) {
                    if (line.startsWith(mark + "value=")) {
                        value[0] = line.substring(mark.length() + 6);
                    } else if (line.startsWith(mark + "value without echo=")) {
                        value[1] = line.substring(mark.length() + 19);
                    }
                }
                if (value[0] != null && value[1] != null) {
                    put(name, value[0], value[1]);
                }
            }
        } finally {
            in.close();
        }
        changed = false;
    }

    private void put(String name, String withEcho, String withoutEcho) {
        if (!values.containsKey(name)) {
            names.addElement(name);
        }
        values.put(name, new String[] {withEcho, withoutEcho});
        changed = true;
    }

    /** The value this script gives the variable, or null when the script does not set it. */
    public String getVariable(String name) {
        String[] value = (String[]) values.get(name);
        return value == null ? null : value[0];
    }

    /** A value naming the variable itself is written without that part where the variable is not yet set. */
    public void setVariable(String name, String value) {
        String echo = getEchoCommandString(name);
        put(name, value, echo.length() == 0 ? value : replace(value, echo, ""));
    }

    public void deleteVariable(String name) {
        if (values.remove(name) != null) {
            names.removeElement(name);
            changed = true;
        }
    }

    public void appendVariable(String name, String value, String delimiter) {
        String[] v = (String[]) values.get(name);
        if (v == null) {
            put(name, getEchoCommandString(name) + delimiter + value, value);
        } else {
            put(name, v[0] + delimiter + value, v[1].length() == 0 ? value : v[1] + delimiter + value);
        }
    }

    public void prependVariable(String name, String value, String delimiter) {
        String[] v = (String[]) values.get(name);
        if (v == null) {
            put(name, value + delimiter + getEchoCommandString(name), value);
        } else {
            put(name, value + delimiter + v[0], v[1].length() == 0 ? value : value + delimiter + v[1]);
        }
    }

    public void unAppendVariable(String name, String value, String delimiter) {
        String[] v = (String[]) values.get(name);
        if (v != null) {
            unset(name, cut(v[0], delimiter + value, false), v[1].equals(value) ? "" : cut(v[1], delimiter + value, false));
        }
    }

    public void unPrependVariable(String name, String value, String delimiter) {
        String[] v = (String[]) values.get(name);
        if (v != null) {
            unset(name, cut(v[0], value + delimiter, true), v[1].equals(value) ? "" : cut(v[1], value + delimiter, true));
        }
    }

    /** Keeps what is left, or drops the block when it would only name the variable itself. */
    private void unset(String name, String withEcho, String withoutEcho) {
        if (withEcho.length() == 0 || withEcho.equals(getEchoCommandString(name))) {
            deleteVariable(name);
        } else {
            put(name, withEcho, withoutEcho);
        }
    }

    private static String cut(String s, String part, boolean start) {
        if (start) {
            return s.startsWith(part) ? s.substring(part.length()) : s;
        }
        return s.endsWith(part) ? s.substring(0, s.length() - part.length()) : s;
    }

    private static String replace(String s, String from, String to) {
        StringBuffer out = new StringBuffer();
        int i = 0;
        for (int j = s.indexOf(from); j >= 0; j = s.indexOf(from, i)) {
            out.append(s.substring(i, j)).append(to);
            i = j + from.length();
        }
        return out.append(s.substring(i)).toString();
    }

    /** Moves the script to its backup and writes it with the variables' blocks. */
    public void makeUpdatePersistent() throws IOException {
        if (!changed) {
            return;
        }
        File f = new File(script);
        if (f.exists()) {
            File backup = new File(getBackupFileName(f.getAbsoluteFile().getParent(), f.getName()));
            if (!f.renameTo(backup)) {
                throw new IOException("cannot move " + f + " to its backup " + backup);
            }
        }
        String mark = mark();
        Writer out = new FileWriter(f);
        try {
            for (int i = 0; i < lines.size(); i++) {
                out.write(lines.elementAt(i) + lineSeparator);
            }
            for (int i = 0; i < names.size(); i++) {
                String name = (String) names.elementAt(i);
                String[] v = (String[]) values.get(name);
                out.write(mark + "set " + name + lineSeparator);
                out.write(mark + "value=" + v[0] + lineSeparator);
                out.write(mark + "value without echo=" + v[1] + lineSeparator);
                out.write(writeVariable(name, v[0], v[1]));
                out.write(mark + "end " + name + lineSeparator);
            }
        } finally {
            out.close();
        }
        changed = false;
    }
}
