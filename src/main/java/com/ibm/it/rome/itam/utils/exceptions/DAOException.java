package com.ibm.it.rome.itam.utils.exceptions;

/**
 * Checked failure of the data access layer; the cause, if any, is kept.
 */
public class DAOException extends Exception {
	public DAOException(String message) {
		super(message);
	}

	public DAOException(String message, Throwable cause) {
		super(message, cause);
	}
}
