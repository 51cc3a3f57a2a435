// Stand-in for the installer framework's boot class BootException.
package com.installshield.boot;

public class BootException extends Exception {
	public BootException(String msg) {
		super(msg);
	}
}
