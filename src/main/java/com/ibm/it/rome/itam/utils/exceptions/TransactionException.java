package com.ibm.it.rome.itam.utils.exceptions;

/**
 * Checked failure of the data access layer; the cause, if any, is kept.
 */
public class TransactionException extends Exception {
	public TransactionException(String message) {
		super(message);
	}

	public TransactionException(String message, Throwable cause) {
		super(message, cause);
	}
}
