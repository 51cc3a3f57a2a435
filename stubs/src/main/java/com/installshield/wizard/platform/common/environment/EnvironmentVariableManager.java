// Stand-in for the installer framework's environment variable manager type: one store of variables (a script,
// a registry key, the running process).
package com.installshield.wizard.platform.common.environment;

public interface EnvironmentVariableManager {
    public void setVariable(String name, String value);

    /** The variable's raw value, or null when the store does not hold it. */
    public String getVariable(String name);

    public void deleteVariable(String name);

    public void appendVariable(String name, String value, String delimiter);

    public void prependVariable(String name, String value, String delimiter);

    public void unAppendVariable(String name, String value, String delimiter);

    public void unPrependVariable(String name, String value, String delimiter);
}
