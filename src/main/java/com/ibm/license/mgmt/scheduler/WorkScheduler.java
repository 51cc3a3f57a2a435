package com.ibm.license.mgmt.scheduler;

import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.scheduler.works.AbstractWork;
import com.ibm.license.mgmt.system.SlmException;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs the import works, each on its own thread as soon as it is scheduled, and keeps their
 * status by work id for the life of the server.
 */
public class WorkScheduler {
	public enum WorkStatus {
		UNKNOWN_STATUS, IN_PROGRESS, SUCCESSFUL, FAILED, CANCELED
	}

	/** The status of a work as it was when asked. */
	public static class StatusBean {
		private final int progress;
		private final String statusMessageCode;
		private final Object[] statusMessageParams;
		private final WorkStatus status;

		StatusBean(int progress, String statusMessageCode, Object[] statusMessageParams, WorkStatus status) {
			this.progress = progress;
			this.statusMessageCode = statusMessageCode;
			this.statusMessageParams = statusMessageParams;
			this.status = status;
		}

		public int getProgress() {
			return progress;
		}

		public String getStatusMessageCode() {
			return statusMessageCode;
		}

		public Object[] getStatusMessageParams() {
			return statusMessageParams;
		}

		public WorkStatus getStatus() {
			return status;
		}
	}

	private static TraceHandler.TraceFeeder trace = new TraceHandler.TraceFeeder(WorkScheduler.class);

	private static final WorkScheduler instance = new WorkScheduler();

	private final Map works = new LinkedHashMap();

	private int lastId = 0;

	private WorkScheduler() {
	}

	public static WorkScheduler getInstance() {
		return instance;
	}

	/** Starts the work for the customer; returns its id. */
	public String scheduleWork(final AbstractWork work, final long customerOid) throws SlmException {
		final String id;
		synchronized (this) {
			id = "work-" + (++lastId);
			works.put(id, work);
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				work.run(customerOid);
				synchronized (WorkScheduler.this) {
					WorkScheduler.this.notifyAll();
				}
			}
		}, id + " " + work.getClass().getName());
		t.setDaemon(true);
		t.start();
		trace.jlog("scheduleWork", id + " started: " + work.getClass().getName());
		return id;
	}

	/** The status of a work; UNKNOWN_STATUS for an id that names none. */
	public synchronized StatusBean getWorkStatus(String id) throws SlmException {
		AbstractWork w = (AbstractWork) works.get(id);
		if (w == null)
			return new StatusBean(0, null, null, WorkStatus.UNKNOWN_STATUS);
		synchronized (w) {
			return new StatusBean(w.getProgress(), w.getStatusMessageCode(), w.getStatusMessageParams(), w.getStatus());
		}
	}

	/** Asks a work in progress to stop; false when the id names no work in progress. */
	public synchronized boolean cancelScheduledWork(String id) {
		AbstractWork w = (AbstractWork) works.get(id);
		return w != null && w.cancel();
	}

	/** The id of a work of that class in progress, or null. */
	public synchronized String getInstanceInProgress(String workClassName) {
		for (Iterator i = works.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry) i.next();
			AbstractWork w = (AbstractWork) e.getValue();
			if (w.getClass().getName().equals(workClassName) && w.getStatus() == WorkStatus.IN_PROGRESS)
				return (String) e.getKey();
		}
		return null;
	}

	/** Waits until none of the works is in progress; after timeout ms fails with CODIF8010E. */
	public synchronized void waitForAll(Collection ids, int timeout) throws SlmException {
		long end = System.currentTimeMillis() + timeout;
		if (end < 0)
			end = Long.MAX_VALUE;
		for (Iterator i = ids.iterator(); i.hasNext(); ) {
			Object id = i.next();
			AbstractWork w = (AbstractWork) works.get(id);
			while (w != null && w.getStatus() == WorkStatus.IN_PROGRESS) {
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					throw new SlmException("CODIF8010E", new Object[] {id});
				try {
					wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new SlmException("CODIF8010E", new Object[] {id});
				}
			}
		}
	}
}
