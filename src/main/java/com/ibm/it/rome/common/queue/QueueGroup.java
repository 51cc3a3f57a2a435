package com.ibm.it.rome.common.queue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A named collection of queues, created and removed through the QueueManager.
 */
public class QueueGroup implements QueueTypes, QueueErrors {

	/** The default dimension for the QueueGroup
	 *  (10 queue are enought to use)
	 */
	public static final int DEFAULT_QUEUE_GROUP_SIZE = 10;
	
	/** The Queue's collection of Queue inside the QueueGroup. */
	private Map queues;
	
	/** The name of the QueueGroup. */
	private String groupName;

	/** The java's Constructor of the QueueGroup, is created with a default dimension (10). 
	 * @param name : the name of the QueueGroup
	 */
	QueueGroup(String name) {
		this(name, DEFAULT_QUEUE_GROUP_SIZE);
	}
	
	/** The java's Constructor of the QueueGroup, is created with a predefined dimension (size). 
	 * @param name : the name of the QueueGroup
	 * @param size : the initial capacity of the QueueGroup
	 */
	QueueGroup(String name, int size){
		groupName = name;
		// Synchronized map, so threads looking up queues see the ones added by createQueue.
		queues = Collections.synchronizedMap( new HashMap(size) );
	}
	
	/** 
	 * This method is called from the QueueManager and must not be accessible from other classes.
	 * This method is called directly from the removeQueueGroup() method of the QueueManager:
	 * it flushes all the queues of the QueueGroup and removes them from it.
	 */
	void close() {
		// Each queue is flushed before removal, so threads blocked on it wake and throw instead of
		// waiting on a queue no longer reachable by name.
		for (Iterator i = queues.values().iterator(); i.hasNext(); ) {
			((Queue)i.next()).flush();
			i.remove();
		}
	}
	
	/**
	 * This method return the name of the queueGroup.
	 * @return java.lang.String
	 */
	public String getName() {
		return groupName;
	}
	
	/**
	 * This method return the actual number of queues present in the queueGroup
	 * @return int
	 */
	public int getQueueNumber() {
		return queues.size();
	}
	
	/**
	 * This method return a string's array that contain the name of all the queue 
	 * present in the queueGroup.
	 * @return java.lang.String[]
	 */
	public String[] getQueueNameList() {
		// toArray builds a new array, so the result does not follow later additions or removals.
		return (String[]) queues.keySet().toArray(new String[0]);
	}

	/**
	 * This method return an array of all the queues present in the queueGroup.
	 * @return com.ibm.it.rome.common.queue.Queue[]
	 */
	public Queue[] getQueueList() {
		return (Queue[]) queues.values().toArray(new Queue[0]);
	}

	/** This method return the Queue passed as argument.
	 * This because we can make refences to the Queues stored in the QueueGroup via the QueueManager.
	 * Then we can access directly to the Queue.
	 * @param queueName the name of the queue you wish to access.
	 * @return com.ibm.it.rome.common.queue.Queue (the queue with the name queueName)
	 */
	public Queue getQueue(String queueName) {
		return (Queue) queues.get(queueName);
	}
	
	/**
	 * This method create a queue with a specfied name, of the type and
	 * with the maximum length passed as arguments.
	 * @param name name of the new Queue
	 * @param type type of the new Queue (FIFO/LIFO) - defined in the QueueTypes Interface
	 * @param length maximum length of the new Queue (0 for no dimension)
	 */
	public synchronized Queue createQueue(String name, int type, int length) 
		throws QueueException {
		// The check and the put are two calls. Because the method is synchronized, two creators of
		// the same name in this group cannot both pass the check.
		if (queues.containsKey(name))
			throw new QueueException(QUEUE_EXISTS);
		
		AbstractQueue queue = null;
		
		// The type codes match the values FIFOQueue and LIFOQueue store in type, so getType()
		// returns the code used here.
		switch (type) {
			case FIFO :
				queue = new FIFOQueue(name, length);
				break;
			case LIFO :
				queue = new LIFOQueue(name, length);
				break;
			default :
				throw new QueueException(INVALID_TYPE);
		}
		
		queues.put(name, queue);
		return queue;
	}
	
	/**
	 * This method remove the queue whose name is passed as argument.
	 * @param queueName name of the queue to delete.
	 */
	public void removeQueue(String queueName) {
		// The queue leaves the map before it is flushed, so lookups by this name return null while
		// waiting threads get an exception.
		Queue queue = (Queue)queues.remove(queueName);
		if (queue != null)
			queue.flush();
	}
}
