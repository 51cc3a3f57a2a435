package com.ibm.it.rome.common.queue;

/**
 * The queue types that QueueGroup.createQueue takes and Queue.getType returns.
 */
public interface QueueTypes {
	public static final int FIFO = 0;
	public static final int LIFO = 1;
}
