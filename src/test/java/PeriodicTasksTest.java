/*
 * Drives periodic tasks through TasksManager, whose createTaskScheduler is overridden to return
 * either a real TaskScheduler on tm/default or one that records scheduling calls as text instead
 * of starting timers. Class setup points SlmSystem at a test properties file and clears its cached
 * instance, so that file is the one read. The task subclasses vary the delay, its source and the
 * start date; Tick's listener appends each expiration count to the shared runs list, which the
 * tests poll under that list's lock.
 */
import static org.junit.Assert.*;

import com.ibm.it.rome.slm.system.SlmSystem;
import com.ibm.license.mgmt.scheduler.AbstractTask;
import com.ibm.license.mgmt.scheduler.ITaskExecuteListener;
import com.ibm.license.mgmt.scheduler.TaskScheduler;
import com.ibm.license.mgmt.scheduler.TasksManager;
import com.ibm.license.mgmt.system.SlmException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Periodic tasks through TasksManager and TaskScheduler on the commonj timers. */
public class PeriodicTasksTest {

	/** Uses src/test/resources/licence/slm-system.properties as the server configuration. */
	@BeforeClass
	public static void useTestConfiguration() throws Exception {
		// getFile on the resource URL yields a file path, so the properties must be a plain file
		// on the class path.
		System.setProperty(SlmSystem.CONFIG_PROPERTY, PeriodicTasksTest.class.getResource("licence/slm-system.properties").getFile());
		Field f = SlmSystem.class.getDeclaredField("instance");
		f.setAccessible(true);
		// Setting the private static instance to null makes the next SlmSystem access load the
		// configuration just named, instead of one loaded earlier.
		f.set(null, null);
	}

	/**
	 * Written from timer threads and read by the test thread, so every access synchronizes on the
	 * list itself.
	 */
	static final List runs = new ArrayList();

	public static class Tick extends AbstractTask {
		public Tick() {
			super("tick");
			// false keeps the listener for every run; oneShotAndPermanentListeners shows that true
			// makes it fire only once.
			setTaskExecuteListener(new ITaskExecuteListener() {
				public void taskExecuted(AbstractTask task) {
					synchronized (runs) {
						// Records the expiration count of the run just finished, so the first
						// entry is 1.
						runs.add(new Integer(task.getExpirationsCount()));
					}
				}
			}, false);
		}
		public long getDelay() {
			return 100;
		}
		public void doTask() throws SlmException {
		}
	}

	public static class Failing extends AbstractTask {
		public Failing() {
			super("failing");
		}
		public long getDelay() {
			return 100;
		}
		public void doTask() {
			throw new IllegalStateException("failing task");
		}
	}

	public static class Configured extends Tick {
		public long getDelay() {
			// startTimesDelaysAndFailingTasks expects this task to be scheduled with delay 125000
			// and period 120000.
			return getConfiguredDelay("tasks.delay");
		}
	}

	public static class Noon extends Configured {
		public Date getStartDate() throws SlmException {
			return getConfigurableStartDate("tasks.noon");
		}
	}

	public static class Midnight extends Configured {
		public Date getStartDate() throws SlmException {
			return getConfigurableStartDate("tasks.midnight");
		}
	}

	public static class BadStartTime extends Configured {
		public Date getStartDate() throws SlmException {
			return getConfigurableStartDate("tasks.badStart");
		}
	}

	static class Manager extends TasksManager {
		final List calls = new ArrayList();
		/**
		 * When false the manager uses a real scheduler; when true every scheduling call is only
		 * logged in calls.
		 */
		boolean record;

		protected TaskScheduler createTaskScheduler() {
			try {
				if (!record)
					return new TaskScheduler("tm/default");
				return new TaskScheduler("tm/default") {
					public void runTaskOnce(AbstractTask task, long delay) {
						// One-shot entries use the task name, which is tick for every Tick
						// subclass, while periodic ones use the class simple name, as the expected
						// strings require.
						calls.add(task.getName() + " once " + delay);
					}
					public void scheduleTask(AbstractTask task, long delay, long period) {
						calls.add(task.getClass().getSimpleName() + " " + delay + " " + period);
					}
					public void scheduleTask(AbstractTask task, Date first, long period) {
						calls.add(task.getClass().getSimpleName() + " " + first.getTime() + " " + period);
					}
				};
			} catch (SlmException e) {
				// createTaskScheduler cannot declare the checked SlmException, so it is rethrown
				// unchecked.
				throw new IllegalStateException(e);
			}
		}
	}

	private static int runCount() {
		synchronized (runs) {
			return runs.size();
		}
	}

	@Test
	public void taskRunsOnceThenPeriodicallyUntilTerminatedBesideAFailingOne() throws Exception {
		Manager m = new Manager();
		m.initialize();
		m.setInitialDelay(50);
		// a task whose run throws leaves the other timers running
		m.initializeTasks(new String[] {Failing.class.getName(), Tick.class.getName()});
		long end = System.currentTimeMillis() + 5000;
		// Polls for up to 5 s until Tick has run four times; Failing throwing on its own timer
		// must not stop it.
		while (runCount() < 4 && System.currentTimeMillis() < end)
			Thread.sleep(20);
		m.terminate();
		assertTrue(runCount() >= 4);
		synchronized (runs) {
			// Entries 1 and 4 show that each listener call sees the count of its own run, in
			// order.
			assertEquals(new Integer(1), runs.get(0));
			assertEquals(new Integer(4), runs.get(3));
		}
		// The first wait lets any run in flight finish; a count unchanged over the next 300 ms
		// shows that no timer fires after terminate.
		Thread.sleep(200);
		int after = runCount();
		Thread.sleep(300);
		assertEquals(after, runCount());
	}

	/**
	 * Start of the given minute, local time, on today plus dayOffset days.
	 */
	private static long at(int dayOffset, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, dayOffset);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void startTimesDelaysAndFailingTasks() throws Exception {
		Manager m = new Manager();
		m.record = true;
		m.initialize();
		m.initializeTasks(new String[] {"no.such.Task", BadStartTime.class.getName(), Noon.class.getName(),
				Midnight.class.getName(), Configured.class.getName()});
		long noon = at(0, 12, 30);
		// If 12:30 today is past or less than 10 s away, the test expects tomorrow's 12:30 as
		// Noon's first run.
		if (noon - System.currentTimeMillis() < 10000)
			noon = at(1, 12, 30);
		List expected = new ArrayList();
		// Each valid task is run once after 5000 ms and then scheduled; no.such.Task and
		// BadStartTime add no entries, so they are skipped without stopping the others.
		expected.add("tick once 5000");
		expected.add("Noon " + noon + " 120000");
		expected.add("tick once 5000");
		expected.add("Midnight " + at(1, 0, 0) + " 120000");
		expected.add("tick once 5000");
		expected.add("Configured 125000 120000");
		assertEquals(expected, m.calls);
	}

	@Test
	public void oneShotAndPermanentListeners() {
		final int[] heard = new int[1];
		ITaskExecuteListener l = new ITaskExecuteListener() {
			public void taskExecuted(AbstractTask task) {
				heard[0]++;
			}
		};
		AbstractTask failing = new Tick() {
			public void doTask() throws SlmException {
				throw new SlmException("CODIF0000E");
			}
		};
		failing.setTaskExecuteListener(l, true);
		for (int i = 0; i < 3; i++)
			failing.timerExpired(null);
		assertEquals(1, heard[0]);
		assertEquals(3, failing.getExpirationsCount());
		assertFalse(failing.isRunning());
		failing.setTaskExecuteListener(l, false);
		// Registered again as permanent, it hears both further runs: 1 + 2 = 3.
		failing.timerExpired(null);
		failing.timerExpired(null);
		assertEquals(3, heard[0]);
	}
}
