package com.ibm.license.mgmt.scheduler;

import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.system.SlmException;

import commonj.timers.Timer;
import commonj.timers.TimerManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Runs the periodic tasks on the application server's commonj TimerManager, found by JNDI.
 * A failure to look it up or to schedule is an SlmException CODIF8021E.
 */
public class TaskScheduler {
	private static TraceHandler.TraceFeeder trace = new TraceHandler.TraceFeeder(TaskScheduler.class);

	private final TimerManager timerManager;

	private final List timers = new ArrayList();

	public TaskScheduler(String timerManagerJndiName) throws SlmException {
		try {
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
			Context ic = new InitialContext(env);
			try {
				timerManager = (TimerManager) ic.lookup(timerManagerJndiName);
			} finally {
				ic.close();
			}
		} catch (NamingException e) {
			trace.error(e);
			throw new SlmException("CODIF8021E", new Object[] {e.getMessage()});
		}
	}

	public static void logTimerExpiration(String name, Date date) {
		trace.jlog("logTimerExpiration", "Task " + name + " expired at " + date);
	}

	/** Runs the task once, after delay ms. */
	public void runTaskOnce(AbstractTask task, long delay) throws SlmException {
		try {
			keep(timerManager.schedule(task, delay));
		} catch (RuntimeException e) {
			throw failed(task, e);
		}
	}

	/** Runs the task after delay ms, then every period ms. */
	public void scheduleTask(AbstractTask task, long delay, long period) throws SlmException {
		try {
			keep(timerManager.schedule(task, delay, period));
		} catch (RuntimeException e) {
			throw failed(task, e);
		}
	}

	/** Runs the task at first, then every period ms. */
	public void scheduleTask(AbstractTask task, Date first, long period) throws SlmException {
		try {
			keep(timerManager.schedule(task, first, period));
		} catch (RuntimeException e) {
			throw failed(task, e);
		}
	}

	/** Cancels every timer scheduled here. */
	public void cancelAll() {
		synchronized (timers) {
			for (int i = 0; i < timers.size(); i++)
				((Timer) timers.get(i)).cancel();
			timers.clear();
		}
	}

	private void keep(Timer timer) {
		synchronized (timers) {
			timers.add(timer);
		}
	}

	private SlmException failed(AbstractTask task, RuntimeException e) {
		trace.error(e);
		return new SlmException("CODIF8021E", new Object[] {task.getName() + ": " + e.getMessage()});
	}
}
