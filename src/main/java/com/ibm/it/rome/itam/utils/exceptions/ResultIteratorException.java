package com.ibm.it.rome.itam.utils.exceptions;

/**
 * Checked failure of the data access layer; the cause, if any, is kept.
 */
public class ResultIteratorException extends Exception {
	public ResultIteratorException(String message) {
		super(message);
	}

	public ResultIteratorException(String message, Throwable cause) {
		super(message, cause);
	}
}
