// Stand-in for the installer framework's service failure.
package com.installshield.wizard.service;

public class ServiceException extends Exception {
    private int code;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ServiceException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }

    private int severity;

    public int getCode() { return code; }

    /** 1: a warning, the operation was done. */
    public int getSeverity() { return severity; }
    public void setSeverity(int severity) { this.severity = severity; }

    /** The detail the failure carries: its cause, if any. */
    public Object getData() {
        return getCause();
    }
}
