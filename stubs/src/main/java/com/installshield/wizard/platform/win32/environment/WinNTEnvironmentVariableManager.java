// Stand-in for the installer framework's manager of the Windows NT environment (the user's or the system's
// registry Environment key): missing off Windows, so it cannot be initialized.
package com.installshield.wizard.platform.win32.environment;

import com.installshield.wizard.platform.common.environment.GenericEnvironmentVariableManager;

import java.io.IOException;

public class WinNTEnvironmentVariableManager extends GenericEnvironmentVariableManager {
    private boolean systemLevel;

    public WinNTEnvironmentVariableManager(boolean systemLevel) {
        this.systemLevel = systemLevel;
    }

    private String missing() {
        return "the Windows NT " + (systemLevel ? "system" : "user") + " environment is missing on "
                + System.getProperty("os.name");
    }

    protected void initializeImpl() throws IOException {
        throw new IOException(missing());
    }

    public String getVariable(String name) {
        throw new IllegalStateException(missing());
    }

    public void setVariable(String name, String value) {
        throw new IllegalStateException(missing());
    }

    public void deleteVariable(String name) {
        throw new IllegalStateException(missing());
    }

    protected String getEchoCommandString(String name) {
        return "%" + name + "%";
    }

    public String getCommentString() {
        return "";
    }
}
