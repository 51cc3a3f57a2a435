package com.ibm.it.rome.common.queue;

import com.ibm.it.rome.itam.copyright.Copyright;
import com.ibm.it.rome.itam.utils.date.TimeManager;

/**
 * This is the abstract class for the queue definition.
 * Two implementations of this queue are available FIFO and LIFO.
 * All the operations are synchronized and the waiting ones are released by the flush() operation.
 * This module does not provide any functionality for persistance.
 *
 * To control read/write access this module provides operations that are blocking and not.
 * Assuming that there are N producers and M consumers (N,M >=1) the not blocking operations
 * works in the following way :
 * 		- write() if the queue is not full completes else it returns immediatly.
 * 		- read() if the queue is not empty completes else it returns immediatly.
 *
 * For the blocking methods the operations have different behaviours and they are summarized in the table below :
 *
 *			|				BLOCKING OPERATION						|			    			NOT BLOKING OPERATION	
 * ------		---------------------------------------------------------------------		-----------------------------------------------
 *	write()		wait until there is some space on the queue,							even if there is no space on the queue
 *				or wait at most timeout milliseconds.									the write returns.
 * ------		---------------------------------------------------------------------		-----------------------------------------------
 *  read()		wait until there is some entry on the queue,							even if the queue is empty
 *				or wait at most timeout milliseconds.									the read returns.
 * ------		---------------------------------------------------------------------		-----------------------------------------------
 *  flush()		if you call this method the queue is became inactive and
 *				it's not possible to access to it's elements.
 *				The entries are removed and the queue is no more active.
 * ------		---------------------------------------------------------------------		-----------------------------------------------
 *  getSize()	this method isn't Synchronized and it returns the actual size of the
 *				queue.
 * ------		---------------------------------------------------------------------		-----------------------------------------------
 *  getType()	this method isn't Synchronized and return the type of the queue.
 * ------		---------------------------------------------------------------------		-----------------------------------------------
 *  getName()	this method isn't Synchronized and return the name of the queue.
 * ------		---------------------------------------------------------------------		-----------------------------------------------
 */
public abstract class AbstractQueue implements Queue, QueueErrors {
	
	/** The actual number of elements present in the Queue */
	private int entries;
	
	/** The dimension of the Queue */
	private int length;

	/** If it is flushed the Queue became inactive. */
	private boolean active = true;
	
	/** The name of the Queue */
	private String name;
	
	static final String COPYRIGHT = Copyright.COPYRIGHT_2001;
	
	/** The type of the queue implementation used */
	protected int type;

	/**
	 * This is the Constructor of the Queue base class.
	 * @param name : the name of the queue.
	 * @param maximumSize : the dimension of the queue; if the queue hasn't dimension pass the value 0.
	 */
	public AbstractQueue(String name, int maximumSize) {
		super();
		length = maximumSize;
		this.name = name;
		
		entries = 0;
	}

	/**
	 * This method have to be implemented and return the element on the top of the queue.
	 * @return java.lang.Object - the element to retrive.
	 * @throws QueueException in case of any error on reading an element.
	 */	
	protected abstract Object internalRead() throws QueueException;
	
	/**
	 * This method return the element of the top of the queue.
	 * If the queue is empty null is returned.
	 * @return java.lang.Object - the element to retrieve. 
	 * @throws com.ibm.it.rome.common.queue.QueueException
	 */
	public synchronized Object read() throws QueueException {
		// A flushed queue never becomes active again, so every operation after flush() fails here.
		if (!isActive()) 
			throw new QueueException( QUEUE_NOT_ACTIVE );
		
		// Non-blocking read: an empty queue yields null instead of waiting. The writes refuse
		// null, so a null result here means the queue was empty.
		if (isEmpty())
			return null;
		
		Object obj = internalRead();
		// The entry count is kept here and not in the subclass. internalRead must remove exactly
		// one element so entries stays in step with the backing store.
		--entries;
		// Wakes writers blocked on a full queue. notifyAll is used because readers, writers and
		// flush() all wait on the same monitor.
		notifyAll();
		return obj;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.it.rome.common.queue.Queue#readAndWait()
	 */
	public synchronized Object readAndWait() throws QueueException {
		if (!isActive()) 
			throw new QueueException( QUEUE_NOT_ACTIVE );
		// This is a loop and not a single wait because a wakeup may come from another reader that
		// emptied the queue again, or from flush(), which is checked right after.
		while (isEmpty() && isActive())
			try {
				wait();
			} catch (InterruptedException e) {
				// The interrupt status is restored and the wait ends with a QueueException.
				Thread.currentThread().interrupt();
				throw new QueueException( INTERRUPTED );
			}
		// flush() wakes waiters with the queue empty, so they must throw instead of reading.
		if (!isActive())
			throw new QueueException( QUEUE_NOT_ACTIVE );
		Object obj = internalRead();
		--entries;
		notifyAll();
		return obj;
	}
	
	/* (non-Javadoc) 
	 * @see com.ibm.it.rome.common.queue.Queue#readAndWait(long)
	 */
	public synchronized Object readAndWait(long timeout) throws QueueException {
		if (!isActive()) 
			throw new QueueException( QUEUE_NOT_ACTIVE );
		// A non-positive timeout is refused rather than passed on, where Object.wait(0) would wait
		// with no limit.
		if (timeout <= 0)
			throw new QueueException( INVALID_TIMEOUT );
		
		long waitStart;
		// timeout holds the remaining budget, and each wakeup subtracts the time elapsed, so
		// repeated wakeups cannot stretch the total wait. For example, a budget of 500 with 200
		// elapsed leaves 300 for the next wait.
		while (isEmpty() && isActive() && timeout>0) {
			waitStart = TimeManager.getTime();
			try {
				wait(timeout);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new QueueException( INTERRUPTED );
			}
			timeout -= TimeManager.getTime() - waitStart;
		}
		if (!isActive()) 
			throw new QueueException( QUEUE_NOT_ACTIVE );
		// This is checked after isActive, so a flush during the wait is reported as such. If the
		// budget ran out, the call fails even when an entry arrived at the same moment.
		if (timeout <=0)
			throw new QueueException( TIMEOUT_EXPIRED );
		Object obj = internalRead();
		--entries;
		notifyAll();
		return obj;
	}
	
	/**
	 * This method have to be implemented and store the element on the TOP of the queue.
	 * If a naming convention is required (ex. FIFO will be enqueue(Object)) the aliases
	 * method are simple to add.
	 * For example :
	 *  protected void enqueue(Object) {
	 * 		internalWrite(object);
	 * 	}
	 * 
	 * @param java.lang.Object
	 * @exception com.ibm.it.rome.common.queue.QueueException in case of any error on writing an element.
	 */	
	protected abstract void internalWrite(Object object)
		throws QueueException;
	
	/**
	 * This method accept the element and put on the top of the queue.
	 * If the queue is already full the element is lost.
	 * @param java.lang.Object
	 * @exception com.ibm.it.rome.common.queue.QueueException
	 */
	public synchronized void write(Object o) throws QueueException {
		if (!isActive())
			throw new QueueException( QUEUE_NOT_ACTIVE );
		if (o == null)
			throw new QueueException( NULL_ELEMENT );
			
		// Non-blocking write: when the queue is full the element is dropped and the caller gets no
		// error.
		if (isFull())
			return;
		
		internalWrite(o);
		++entries;
		notifyAll();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.it.rome.common.queue.Queue#writeAndWait(java.lang.Object)
	 */
	public synchronized void writeAndWait(Object o) throws QueueException {
		if (!isActive())
			throw new QueueException( QUEUE_NOT_ACTIVE );
		if (o == null)
			throw new QueueException( NULL_ELEMENT );
		// Same loop as readAndWait, woken either by a reader freeing space or by flush().
		while (isFull() && isActive())
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new QueueException( INTERRUPTED );
			}
		if (!isActive())
			throw new QueueException( QUEUE_NOT_ACTIVE );
		internalWrite(o);
		++entries;
		notifyAll();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.it.rome.common.queue.Queue#writeAndWait(java.lang.Object, long)
	 */
	public synchronized void writeAndWait(Object o, long timeout) throws QueueException {
		if (!isActive()) 
			throw new QueueException( QUEUE_NOT_ACTIVE );
		if (o == null)
			throw new QueueException( NULL_ELEMENT );
		// As in readAndWait, a non-positive timeout is refused and the remaining budget shrinks by
		// the elapsed time on each wakeup.
		if (timeout <= 0)
			throw new QueueException( INVALID_TIMEOUT );
		
		long waitStart;
		while (isFull() && isActive() && timeout > 0) {
			waitStart = TimeManager.getTime();
			try {
				wait(timeout);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new QueueException( INTERRUPTED );
			}
			timeout -= TimeManager.getTime() - waitStart;
		}
		if (!isActive()) 
			throw new QueueException( QUEUE_NOT_ACTIVE );
		if (timeout <=0)
			throw new QueueException( TIMEOUT_EXPIRED );
		internalWrite(o);
		++entries;
		notifyAll();
	}

	/**
	 * Return true if the queue is empty.
	 * @return boolean
	 */
	protected boolean isEmpty() {
		return (entries == 0) ;
	}
	
	/**
	 * Return true if the queue is full; a queue without dimension is never full.
	 * @return boolean
	 */
	protected boolean isFull() {
		// A length of 0 means the queue has no limit, so entries == 0 == length must not count as
		// full.
		return ( entries == length && length!=0);
	}
	
	/**
	 * This method have to be implemented and remove all the entries stored by the implementation.
	 */ 
	protected abstract void internalFlush();
	
	/**
	 * This method remove all the entries of the queue, then the queue can't be use anymore:
	 * all the waiting threads are woken up and get a QueueException.
	 */
	public synchronized void flush() {
		// Flush is permanent: no method sets active back to true. notifyAll wakes every blocked
		// reader and writer so that they throw.
		entries = 0;
		active = false;
		internalFlush();
		notifyAll();
	}
	
	/**
	 * Return true if the queue is active; a queue becomes not active after a flush().
	 * @return boolean
	 */
	protected boolean isActive() {
		return active;
	}

	/**
	 * This method return the name of the queue.
	 * @return java.lang.String
	 */
	public String getName() {
		return name;
	}
	/**
	 * This method return the size of the Queue.
	 * @return int.
	 */
	public int getSize() {
		// This is read without the lock, so the value may be stale while other threads read or
		// write.
		return entries;
	}

	/**
	 * This method return the type of the queue, this version of software support FIFO and LIFO structure.
	 * @return int.
	 */
	public int getType() {
		return type;
	}
}
