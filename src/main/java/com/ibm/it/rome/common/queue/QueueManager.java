package com.ibm.it.rome.common.queue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * QueueManager is the main class of the module and it manages the QueueGroup.
 * It is a lazily created Singleton: users must retrive the QueueManager via the
 * getInstance() operation and use the other operations to manage the QueueGroup.
 *
 *	<pre>
 *	setInitialSize(int)			set the initial capacity of the map that will contain
 *								the groups of the queues (used when the instance is created).
 *	getInstance()				return the Singleton instance.
 *	getQueueGroupNumber()		return the actual number of QueueGroup.
 *	getQueueGroupNameList()		return the name of all the QueueGroup present in the Manager.
 *	getQueueGroupList()			return an array of all the QueueGroup present in the Manager.
 *	getQueueGroup(String)		return the QueueGroup with the specified name.
 *	createQueueGroup(String)	create a QueueGroup with the specified name and default dimension.
 *	createQueueGroup(String, int)	create a QueueGroup with the specified name and dimension.
 *	removeQueueGroup(String)	remove the QueueGroup with the specified name and flush
 *								all the queues contained.
 *	</pre>
 */

public class QueueManager implements QueueErrors {

	/** The default dimension for the QueueGroup created by the QueueManager
	 *  (10 queues are enought to use)
	 */
	public static final int DEFAULT_QUEUE_MANAGER_SIZE = 10;	
	
	
	/**
	 * Created lazily by getInstance(); once set, it is never replaced.
	 */
	private static volatile QueueManager instance;

	/**
	 * A dedicated lock for creating the instance, separate from the instance monitor that
	 * createQueueGroup uses.
	 */
	private static Object semaphore = new Object();
	
	/** The collection of all the QueueGroup present in the QueueManager */
	private Map groups;

	/** The initial capacity of the collection of the QueueGroup */
	private static int size;

	/** The java's Constructor of the queueManager, is created with the 
	 *  actual value of the size variable. 
	 */
	private QueueManager() {
		// The static size is read only here, so setInitialSize calls made after the first
		// getInstance() have no effect.
		groups = Collections.synchronizedMap( new HashMap(size) );
	}

	/**
	 * This method set the initial capacity of the collection that
	 * contain the QueueGroup; it is used only when the instance is created.
	 */
	public static void setInitialSize(int newsize) {
		// If this is never called, size stays 0, which HashMap accepts as an initial capacity.
		size = newsize;
	}

	/**
	 * Get the instance of the QueueManager
	 * @return com.ibm.it.rome.common.queue.QueueManager
	 */
	public static final QueueManager getInstance() {
		// The outer test skips the lock once the instance exists. The inner test stops two threads
		// that both saw null from creating two managers.
		if (instance == null) {
			synchronized ( semaphore ) {
				if (instance == null)
					instance = new QueueManager();
			}
		}
		return instance;
	}

	/** This method return the actual number of the QueueGroup.
	 *  @return int (number of QueueGroup).
	 */
	public int getQueueGroupNumber() {
		return groups.size();
	}

	/**
	 * This method return a string's array that contain the name of all the QueueGroup.
	 * @return java.lang.String[]
	 */
	public String[] getQueueGroupNameList() {
		return (String[]) groups.keySet().toArray(new String[0]);
	}

	/** This method return a QueueGroup's array that containes all the QueueGroup.
	 * @return com.ibm.it.rome.common.queue.QueueGroup[]
	 */
	public QueueGroup[] getQueueGroupList() {
		return (QueueGroup[]) groups.values().toArray(new QueueGroup[0]);
	}

	/** This method return the QueueGroup passed as argument.
	 * This because we can make refences to the Queues stored in the QueueGroup via the QueueManager.
	 * @param groupName the name of the QueueGroup you wish be have a reference.
	 * @return com.ibm.it.rome.common.queue.QueueGroup
	 */
	public QueueGroup getQueueGroup(String groupName) {
		return (QueueGroup) groups.get(groupName);
	}
	
	/**
	 * This method create a QueueGroup with a specified name and
	 * the default dimension and return a reference to it.
	 * @param name QueueGroup's name
	 * @return com.ibm.it.rome.common.queue.QueueGroup
	 */
	public QueueGroup createQueueGroup(String name) 
		throws QueueException {
		// This is the initial capacity of the new group's queue map, taken from this class and not
		// from QueueGroup's own default; both are 10.
		return createQueueGroup(name, DEFAULT_QUEUE_MANAGER_SIZE);
	}
	
	/**
	 * This method create a QueueGroup with a specified name and a passed dimension,
	 * then return a reference to the created QueueGroup.
	 * @param name QueueGroup's name
	 * @param size QueueGroup's dimension
	 * @return com.ibm.it.rome.common.queue.QueueGroup
	 */
	public synchronized QueueGroup createQueueGroup(String name, int size) 
		throws QueueException {
		// Synchronized so that two callers cannot both pass the check for the same name and
		// overwrite each other's group.
		if (groups.containsKey(name))
			throw new QueueException(GROUP_EXISTS);
		
		QueueGroup queueGroup = new QueueGroup(name, size);
		groups.put(name, queueGroup);
		return queueGroup;
	}

	/** 
	 * This method remove the QueueGroup passed as argument and
	 * flush all the queues contained in it.
	 * @param groupName : the name of the QueueGroup to remove.
	 */
	public void removeQueueGroup(String groupName) {
		// The group is taken out of the map before close() flushes its queues, so no caller can
		// fetch it during the close.
		QueueGroup group = (QueueGroup) groups.remove(groupName);
		if (group != null)
			group.close();
	}
}
