package com.ibm.license.mgmt.scheduler;

/**
 * Runs the import works. Only the work states are here so far.
 */
public class WorkScheduler {
	public enum WorkStatus {
		UNKNOWN_STATUS, IN_PROGRESS, SUCCESSFUL, FAILED, CANCELED
	}
}
