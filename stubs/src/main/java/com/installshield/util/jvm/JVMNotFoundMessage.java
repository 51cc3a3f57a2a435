// Stand-in for the installer framework's text a launcher shows when it finds no JVM.
package com.installshield.util.jvm;

public class JVMNotFoundMessage {
    private String message;
    private String name;

    public JVMNotFoundMessage(String message) { this.message = message; }

    public void setName(String name) { this.name = name; }

    public String getMessage() { return message; }
}
