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

    public ServiceException(Throwable cause) {
        super(cause);
    }

    public int getCode() { return code; }

    /** The detail the failure carries: its cause, if any. */
    public Object getData() {
        return getCause();
    }
}
