// Stand-in for the installer framework's manager of the running process's environment: the variables the JVM
// started with, with the changes this run made laid over them (Java cannot change its own environment).
package com.installshield.wizard.platform.win32.environment;

import com.installshield.wizard.platform.common.environment.GenericEnvironmentVariableManager;

import java.util.Hashtable;

public class ProcessEnvironmentVariableManager extends GenericEnvironmentVariableManager {
    private static final Object DELETED = new Object();
    private static Hashtable changes = new Hashtable();

    protected void initializeImpl() {
    }

    public String getVariable(String name) {
        Object value = changes.get(name);
        return value == DELETED ? null : value != null ? (String) value : System.getenv(name);
    }

    public void setVariable(String name, String value) {
        changes.put(name, value == null ? DELETED : value);
    }

    public void deleteVariable(String name) {
        changes.put(name, DELETED);
    }

    protected String getEchoCommandString(String name) {
        return "%" + name + "%";
    }

    public String getCommentString() {
        return "REM";
    }
}
