package com.ibm.it.rome.common.queue;

/**
 * Failure of a queue operation; the code is one of QueueErrors.
 */
public class QueueException extends Exception {
	private static final String[] TEXT = {"queue not active", "timeout expired", "null element",
			"timeout must be positive", "interrupted while waiting", "queue group already exists",
			"queue already exists", "unknown queue type"};

	private final int code;

	public QueueException(int code) {
		super(code >= 0 && code < TEXT.length ? TEXT[code] : "queue error " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
