package com.ibm.license.mgmt.scheduler;

/**
 * Hears each run of a periodic task (see AbstractTask.setTaskExecuteListener).
 */
public interface ITaskExecuteListener {
	public void taskExecuted(AbstractTask task);
}
