// Stand-in for the console UI toolkit: user data that a bean refuses.
package com.ibm.ui.framework;

public class IllegalUserDataException extends Exception {
	public IllegalUserDataException(String message) {
		super(message);
	}
}
