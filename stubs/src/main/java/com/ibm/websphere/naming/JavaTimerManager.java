// Stand-in for the application server's commonj TimerManager: runs the timers on a java.util.Timer.
package com.ibm.websphere.naming;

import commonj.timers.Timer;
import commonj.timers.TimerListener;
import commonj.timers.TimerManager;

import java.util.Date;
import java.util.TimerTask;

/**
 * Timers of one daemon java.util.Timer thread; periodic timers run with fixed delay, and one that throws
 * keeps the others running.
 * Suspending is not part of this stand-in.
 */
public class JavaTimerManager implements TimerManager {
	private final java.util.Timer timer = new java.util.Timer("JavaTimerManager", true);
	private boolean stopped;

	class Task extends TimerTask implements Timer {
		final TimerListener listener;
		final long period;

		Task(TimerListener listener, long period) {
			this.listener = listener;
			this.period = period;
		}

		public void run() {
			try {
				listener.timerExpired(this);
			} catch (RuntimeException e) {
				// as in the server, a failing timer is logged and the other timers go on
				System.err.println("JavaTimerManager: timer of " + listener + " failed: " + e);
			}
		}

		public TimerListener getTimerListener() {
			return listener;
		}

		public long getScheduledExecutionTime() {
			return scheduledExecutionTime();
		}

		public long getPeriod() {
			return period;
		}
	}

	private Task task(TimerListener listener, long period) {
		if (stopped)
			throw new IllegalStateException("The timer manager is stopped");
		return new Task(listener, period);
	}

	public Timer schedule(TimerListener listener, Date first) {
		Task t = task(listener, 0);
		timer.schedule(t, first);
		return t;
	}

	public Timer schedule(TimerListener listener, long delay) {
		Task t = task(listener, 0);
		timer.schedule(t, delay);
		return t;
	}

	public Timer schedule(TimerListener listener, Date first, long period) {
		Task t = task(listener, period);
		timer.schedule(t, first, period);
		return t;
	}

	public Timer schedule(TimerListener listener, long delay, long period) {
		Task t = task(listener, period);
		timer.schedule(t, delay, period);
		return t;
	}

	public Timer scheduleAtFixedRate(TimerListener listener, Date first, long period) {
		Task t = task(listener, period);
		timer.scheduleAtFixedRate(t, first, period);
		return t;
	}

	public Timer scheduleAtFixedRate(TimerListener listener, long delay, long period) {
		Task t = task(listener, period);
		timer.scheduleAtFixedRate(t, delay, period);
		return t;
	}

	public void stop() {
		stopped = true;
		timer.cancel();
	}

	public boolean isStopped() {
		return stopped;
	}

	/**
	 * Always false here; the commonj manager gives true while stop is still under way.
	 */
	public boolean isStopping() {
		return false;
	}

	/**
	 * Returns at once without waiting, unlike the commonj TimerManager, which blocks until running
	 * timers end or the timeout passes.
	 */
	public boolean waitForStop(long timeout) {
		return stopped;
	}

	/**
	 * Throws here, while the commonj TimerManager suspends every timer until resume.
	 */
	public void suspend() {
		throw new UnsupportedOperationException("Suspending timers is not part of this stand-in");
	}

	public boolean isSuspending() {
		return false;
	}

	public boolean isSuspended() {
		return false;
	}

	public boolean waitForSuspend(long timeout) {
		throw new UnsupportedOperationException("Suspending timers is not part of this stand-in");
	}

	public void resume() {
		throw new UnsupportedOperationException("Suspending timers is not part of this stand-in");
	}
}
