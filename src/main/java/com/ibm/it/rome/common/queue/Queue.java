package com.ibm.it.rome.common.queue;

/**
 * A named, synchronized queue: non-blocking and blocking reads and writes, and flush.
 */
public interface Queue {
	public Object read() throws QueueException;

	public Object readAndWait() throws QueueException;

	public Object readAndWait(long timeout) throws QueueException;

	public void write(Object o) throws QueueException;

	public void writeAndWait(Object o) throws QueueException;

	public void writeAndWait(Object o, long timeout) throws QueueException;

	public void flush();

	public String getName();

	public int getSize();

	public int getType();
}
