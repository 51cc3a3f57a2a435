/*
 * Exercises the queue manager singleton. Groups are created and looked up by name, and queues
 * inside a group are created with an order argument and a capacity. Reads and writes are then
 * checked for order, capacity, blocking waits, timeouts, flush and interruption. Failures surface
 * as QueueException, and each test compares its getCode() value with the number it expects. Every
 * test uses its own group name because all of them share one manager instance.
 */
import static org.junit.Assert.*;

import com.ibm.it.rome.common.queue.Queue;
import com.ibm.it.rome.common.queue.QueueException;
import com.ibm.it.rome.common.queue.QueueGroup;
import com.ibm.it.rome.common.queue.QueueManager;

import org.junit.Test;

/** Queue groups, FIFO and LIFO queues, waits, timeouts and flush. */
public class QueueTest {

	/**
	 * Casts to QueueException, so any other exception type ends the test with a ClassCastException
	 * rather than an assertion failure.
	 */
	private static int code(Exception e) {
		return ((QueueException) e).getCode();
	}

	@Test
	public void groupsAndQueues() throws Exception {
		QueueManager qm = QueueManager.getInstance();
		QueueGroup g = qm.createQueueGroup("jobs");
		assertSame(g, qm.getQueueGroup("jobs"));
		// The third argument is the capacity: with 2 here, the third write below is dropped and
		// the size stays 2, while "unbounded" with 0 takes all 100 values. The second argument
		// sets the order: 0 reads back in write order and 1 returns the newest value first, as the
		// "lifo" read shows.
		Queue fifo = g.createQueue("fifo", 0, 2);
		Queue lifo = g.createQueue("lifo", 1, 0);
		Queue unbounded = g.createQueue("unbounded", 0, 0);
		try {
			// Reusing the name "fifo" in the same group is refused with code 6, and the group
			// still counts three queues.
			g.createQueue("fifo", 1, 1);
			fail();
		} catch (QueueException e) {
			assertEquals(6, code(e));
		}
		assertEquals(3, g.getQueueNumber());
		fifo.write("a");
		fifo.write("b");
		fifo.write("dropped");
		assertEquals(2, fifo.getSize());
		assertEquals("a", fifo.read());
		fifo.write("c");
		assertEquals("b", fifo.read());
		assertEquals("c", fifo.read());
		assertNull(fifo.read());
		lifo.write("x");
		lifo.write("y");
		assertEquals("y", lifo.readAndWait());
		for (int i = 0; i < 100; i++)
			unbounded.write(new Integer(i));
		for (int i = 0; i < 100; i++)
			assertEquals(new Integer(i), unbounded.read());
		qm.removeQueueGroup("jobs");
		assertNull(qm.getQueueGroup("jobs"));
		// A name removed already, or never there, is simply not found.
		qm.removeQueueGroup("jobs");
		g.removeQueue("fifo");
		// The group is gone, so the queue object still held in lifo is expected to fail on read
		// with code 0.
		try {
			lifo.read();
			fail();
		} catch (QueueException e) {
			assertEquals(0, code(e));
		}
	}

	@Test
	public void waitsTimeoutsAndFlush() throws Exception {
		// Capacity 1, so one write fills the queue and a timed writeAndWait then runs out.
		final Queue q = QueueManager.getInstance().createQueueGroup("waits").createQueue("q", 0, 1);
		long start = System.currentTimeMillis();
		try {
			q.readAndWait(200);
			fail();
		} catch (QueueException e) {
			assertEquals(1, code(e));
		}
		// Accepts a measured wait up to 10 ms short of the 200 ms timeout, to allow for clock
		// granularity.
		assertTrue(System.currentTimeMillis() - start >= 190);
		try {
			// A zero timeout is rejected with code 3 instead of returning at once.
			q.readAndWait(0);
			fail();
		} catch (QueueException e) {
			assertEquals(3, code(e));
		}
		q.write("full");
		try {
			q.writeAndWait("more", 100);
			fail();
		} catch (QueueException e) {
			assertEquals(1, code(e));
		}
		// A blocked writer goes on once a reader makes room.
		Thread reader = new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
					q.read();
				} catch (Exception e) {
				}
			}
		};
		reader.start();
		// The queue is full, so this blocks until the reader thread takes "full" off after its 100
		// ms sleep; the 5000 ms limit only stops a lost wake-up from hanging the test.
		q.writeAndWait("second", 5000);
		assertEquals("second", q.readAndWait(1000));
		// flush wakes a blocked reader with an exception.
		final Exception[] got = new Exception[1];
		Thread waiter = blockedReader(q, got);
		Thread.sleep(100);
		q.flush();
		waiter.join(2000);
		assertEquals(0, code(got[0]));
	}

	/** A thread blocked reading the empty queue; what it is thrown lands in got[0]. */
	private static Thread blockedReader(final Queue q, final Exception[] got) {
		Thread waiter = new Thread() {
			public void run() {
				try {
					q.readAndWait();
				} catch (Exception e) {
					got[0] = e;
				}
			}
		};
		waiter.start();
		return waiter;
	}

	@Test
	public void interruptedWaiterLeavesWithExceptionAndReleasesTheQueue() throws Exception {
		final Queue q = QueueManager.getInstance().createQueueGroup("interrupts").createQueue("q", 1, 0);
		final Exception[] got = new Exception[1];
		Thread waiter = blockedReader(q, got);
		Thread.sleep(100);
		waiter.interrupt();
		waiter.join(2000);
		// The interrupted reader must have left within the join's 2 seconds, with code 4, and the
		// plain write and read after it show the queue is still usable.
		assertFalse(waiter.isAlive());
		assertEquals(4, code(got[0]));
		q.write("free");
		assertEquals("free", q.read());
		// A writer blocked on a full queue leaves the same way.
		final Queue full = QueueManager.getInstance().getQueueGroup("interrupts").createQueue("full", 0, 1);
		full.write("x");
		final Exception[] thrown = new Exception[1];
		Thread writer = new Thread() {
			public void run() {
				try {
					full.writeAndWait("y");
				} catch (Exception e) {
					thrown[0] = e;
				}
			}
		};
		writer.start();
		Thread.sleep(100);
		writer.interrupt();
		writer.join(2000);
		assertFalse(writer.isAlive());
		assertEquals(4, code(thrown[0]));
		// The interrupted writer's "y" never went in, so only the value written before remains.
		assertEquals(1, full.getSize());
	}
}
