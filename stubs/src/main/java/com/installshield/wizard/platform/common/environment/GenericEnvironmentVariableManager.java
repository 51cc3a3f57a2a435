// Stand-in for the installer framework's base of environment variable managers: initialization, and appending
// and prepending built on get and set.
package com.installshield.wizard.platform.common.environment;

import java.io.IOException;

public abstract class GenericEnvironmentVariableManager implements EnvironmentVariableManager {
    public void initialize() throws IOException {
        initializeImpl();
    }

    protected abstract void initializeImpl() throws IOException;

    /** Writes the changes where they last (a no-op for stores that change at once). */
    public void makeUpdatePersistent() throws IOException {
    }

    public boolean variableExists(String name) {
        return getVariable(name) != null;
    }

    /** How a script names the variable's current value. */
    protected abstract String getEchoCommandString(String name);

    public abstract String getCommentString();

    public void appendVariable(String name, String value, String delimiter) {
        String current = getVariable(name);
        setVariable(name, current == null || current.length() == 0 ? value : current + delimiter + value);
    }

    public void prependVariable(String name, String value, String delimiter) {
        String current = getVariable(name);
        setVariable(name, current == null || current.length() == 0 ? value : value + delimiter + current);
    }

    /** Takes the value off the end; deletes the variable when nothing else is left. */
    public void unAppendVariable(String name, String value, String delimiter) {
        String current = getVariable(name);
        if (current == null) {
            return;
        } else if (current.equals(value)) {
            deleteVariable(name);
        } else if (current.endsWith(delimiter + value)) {
            setVariable(name, current.substring(0, current.length() - delimiter.length() - value.length()));
        }
    }

    /** Takes the value off the start; deletes the variable when nothing else is left. */
    public void unPrependVariable(String name, String value, String delimiter) {
        String current = getVariable(name);
        if (current == null) {
            return;
        } else if (current.equals(value)) {
            deleteVariable(name);
        } else if (current.startsWith(value + delimiter)) {
            setVariable(name, current.substring(value.length() + delimiter.length()));
        }
    }
}
