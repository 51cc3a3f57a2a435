package com.ibm.it.rome.common.queue;

/**
 * FIFO implementation of the queue, backed by a circular array.
 */
public class FIFOQueue extends AbstractQueue implements QueueTypes {

	/**
	 * Circular buffer: out is the next slot to read and in the next slot to write. Since in == out
	 * both when empty and when full, fullness is judged by the entry count in the base class.
	 */
	protected Object[] buffer;

	protected int out;

	protected int in;

	/** Holds the entries instead of the array when the queue has no dimension (size 0). */
	protected java.util.LinkedList list;

	/**
	 * This is the Constructor with a not predefined dimension.
	 * @param name : the name of the queue.
	 */
	FIFOQueue(String name) {
		this(name, 0);
	}

	/**
	 * This is the Constructor with a predefined dimension.
	 * @param name : the name of the queue.
	 * @param maximumSize : the dimension of the queue.
	 */
	FIFOQueue(String name, int maximumSize) {
		super(name, maximumSize);

		type = FIFO;
		buffer = new Object[maximumSize];
		size = maximumSize;
		out = in = 0;
		if (maximumSize == 0)
			list = new java.util.LinkedList();
	}

	protected int size;

	protected Object internalRead() throws QueueException {
		if (size == 0)
			return list.removeFirst();
		Object obj = buffer[out];
		// The slot is cleared so the buffer no longer holds a reference to the element it
		// returned.
		buffer[out] = null;
		out = (out + 1) % size;
		return obj;
	}

	protected void internalWrite(Object o) throws QueueException {
		if (size == 0) {
			list.addLast(o);
			return;
		}
		buffer[in] = o;
		in = (in + 1) % size;
	}

	protected void internalFlush() {
		if (size == 0)
			list.clear();
		for (int i = 0; i < size; i++) {
			buffer[i] = null;
		}
		out = in = 0;
	}

}
