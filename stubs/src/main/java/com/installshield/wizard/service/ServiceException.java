// Stand-in for the installer framework's service failure.
package com.installshield.wizard.service;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The detail the failure carries: its cause, if any. */
    public Object getData() {
        return getCause();
    }
}
