/*
 * Numbers the queue error codes from 0 to 7. QueueException uses each code as an index into its
 * message table, so this order must match that table.
 */
package com.ibm.it.rome.common.queue;

/**
 * The codes a QueueException carries.
 */
public interface QueueErrors {
	public static final int QUEUE_NOT_ACTIVE = 0;
	public static final int TIMEOUT_EXPIRED = 1;
	public static final int NULL_ELEMENT = 2;
	public static final int INVALID_TIMEOUT = 3;
	public static final int INTERRUPTED = 4;
	public static final int GROUP_EXISTS = 5;
	public static final int QUEUE_EXISTS = 6;
	public static final int INVALID_TYPE = 7;
}
