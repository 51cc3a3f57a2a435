package com.ibm.it.rome.common.queue;

import java.util.Stack;

/**
 * LIFO implementation of the queue, backed by a Stack.
 */
public class LIFOQueue extends AbstractQueue implements QueueTypes {

	/**
	 * The Stack grows as needed; the maximum size is enforced only by the base class through its
	 * entry count.
	 */
	protected Stack buffer;
	
	/**
	 * This is the Constructor with a not predefined dimension.
	 * @param name : the name of the queue.
	 */
	LIFOQueue(String name) {
		this(name, 0);
	}

	/**
	 * This is the Constructor with a predefined dimension.
	 * @param name : the name of the queue.
	 * @param maximumSize : the dimension of the queue.
	 */
	LIFOQueue(String name, int maximumSize) {
		super(name, maximumSize);

		type = LIFO;
		buffer = new Stack();
	}

	protected Object internalRead() throws QueueException {
		// This is called only after the base class has found the queue not empty, so pop finds an
		// element.
		return buffer.pop();
	}
	
	protected void internalWrite(Object o)	throws QueueException {
		buffer.push(o);
	}

	protected void internalFlush() {
		buffer.clear();
	}

}
