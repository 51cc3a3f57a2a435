// Stand-in for the installer framework's wizard log settings; the stand-in logs every event to stderr.
package com.installshield.wizard.service;

public class WizardLog {
    private boolean logOutputEnabled = true;
    private boolean logExceptionStackTraces = true;

    public boolean isLogOutputEnabled() { return logOutputEnabled; }

    public boolean getLogExceptionStackTraces() { return logExceptionStackTraces; }
}
