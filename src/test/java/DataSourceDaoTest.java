/*
 * Runs against a JNDI-bound database and covers four things: the connection pooler singleton, a
 * DAO that hands out blocks of object ids, a DAO that stores uuids by type and key, and the
 * transaction manager. The tests share that database, so the oid test measures from whatever block
 * comes first rather than from fixed values.
 */
import static org.junit.Assert.*;

import com.ibm.it.rome.common.pooler.impl.ASConnectionPooler;
import com.ibm.it.rome.itam.utils.integration.dao.IOidDAO;
import com.ibm.it.rome.itam.utils.integration.dao.ITransaction;
import com.ibm.it.rome.itam.utils.integration.dao.ITransactionManager;
import com.ibm.it.rome.itam.utils.integration.dao.IUuidDAO;
import com.ibm.it.rome.itam.utils.integration.dao.OidDAOFactory;
import com.ibm.it.rome.itam.utils.integration.dao.TransactionManagerFactory;
import com.ibm.it.rome.itam.utils.integration.dao.UuidDAOFactory;
import com.ibm.it.rome.itam.utils.integration.dao.UuidEntry;
import com.ibm.license.mgmt.common.CmnException;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** Connections through the JNDI data source, and the DAOs on them. */
public class DataSourceDaoTest {

	@Test
	public void poolerGivesConnectionsAndReportsLookupFailure() throws Exception {
		// The private static "pooler" field is cleared by reflection so that getInstance does a
		// fresh lookup under the unbound name; the finally block puts the old instance back for
		// later calls.
		Field instance = ASConnectionPooler.class.getDeclaredField("pooler");
		instance.setAccessible(true);
		Object kept = instance.get(null);
		instance.set(null, null);
		ASConnectionPooler.setDbJndiName("jdbc/NOT_BOUND");
		try {
			ASConnectionPooler.getInstance();
			fail();
		} catch (CmnException e) {
			assertEquals("CODIF0666E", e.getErrorCode());
		} finally {
			instance.set(null, kept);
		}
		ASConnectionPooler.setDbJndiName("jdbc/TLMA");
		ASConnectionPooler pooler = ASConnectionPooler.getInstance();
		Connection c = pooler.getConnection();
		assertFalse(c.getAutoCommit());
		// The pooler created the tables on first use.
		assertTrue(c.createStatement().executeQuery("SELECT COUNT(*) FROM OID_BLOCK").next());
		pooler.releaseConnection(c);
		assertTrue(c.isClosed());
	}

	@Test
	public void oidBlocksNeverOverlap() throws Exception {
		final IOidDAO dao = OidDAOFactory.getOidDAO();
		// Taking 10 ids from first, then 5 from first+10, leaves first+15 as the next free id.
		long first = dao.findNextBlockOid("T_OVERLAP", 10);
		assertEquals(first + 10, dao.findNextBlockOid("T_OVERLAP", 5));
		// Four threads add at once, so the set is synchronized; 40 distinct starts means no two of
		// the 40 calls got the same block.
		final Set starts = Collections.synchronizedSet(new HashSet());
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread() {
				public void run() {
					try {
						for (int i = 0; i < 10; i++)
							starts.add(new Long(dao.findNextBlockOid("T_OVERLAP", 3)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			threads[t].start();
		}
		for (int t = 0; t < threads.length; t++)
			threads[t].join();
		assertEquals(40, starts.size());
		for (Iterator i = starts.iterator(); i.hasNext(); ) {
			long s = ((Long) i.next()).longValue();
			// Forty blocks of 3 fill exactly 120 ids from first+15, so each start lies below
			// first+135 and sits a multiple of 3 past first+15.
			assertTrue(s >= first + 15 && s < first + 15 + 120 && (s - first - 15) % 3 == 0);
		}
		boolean listed = false;
		// findAll yields entries mapping a table name to its next free id, so T_OVERLAP must stand
		// at first+15+120 = first+135.
		for (Iterator i = dao.findAll().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry) i.next();
			if (e.getKey().equals("T_OVERLAP"))
				listed = ((Long) e.getValue()).longValue() == first + 135;
		}
		assertTrue(listed);
	}

	@Test
	public void uuidsAndTransactions() throws Exception {
		IUuidDAO dao = UuidDAOFactory.getUuidDAO();
		dao.create(Arrays.asList(new UuidEntry[] {new UuidEntry((short) 3, "agent1", "U-1"),
				new UuidEntry((short) 3, "agent2", "U-2"), new UuidEntry((short) 4, "agent1", "U-3")}));
		// Only the two type-3 entries come back, keyed by their second field, with the uuid as the
		// value.
		Map three = dao.findByType((short) 3);
		assertEquals(2, three.size());
		assertEquals("U-2", three.get("agent2"));

		ITransactionManager tm = TransactionManagerFactory.getTransactionManager();
		tm.begin();
		tm.setIsolation(ITransaction.ISOLATION_SERIALIZABLE);
		assertEquals(ITransaction.ISOLATION_SERIALIZABLE, tm.getIsolation());
		dao.create(Collections.singletonList(new UuidEntry((short) 5, "k", "U-5")));
		assertEquals(1, dao.findByType((short) 5).size());
		// Work outside a suspended transaction does not see it, and is kept.
		ITransaction t = tm.suspend();
		assertEquals(0, dao.findByType((short) 5).size());
		dao.create(Collections.singletonList(new UuidEntry((short) 6, "k", "U-6")));
		// Resuming and then rolling back drops the type-5 row made inside the transaction, while
		// the type-6 row made during the suspension stays, as the checks after end show.
		tm.resume(t);
		tm.rollback();
		tm.end();
		assertEquals(0, dao.findByType((short) 5).size());
		assertEquals(1, dao.findByType((short) 6).size());

		tm.begin();
		dao.create(Collections.singletonList(new UuidEntry((short) 7, "k", "U-7")));
		tm.commit();
		tm.end();
		assertEquals("U-7", dao.findByType((short) 7).get("k"));
		// A duplicate fails as a whole, inside no transaction.
		try {
			// The type-7 key "k" already holds a committed row, so the batch fails, and its new
			// type-8 row is not kept either.
			dao.create(Arrays.asList(new UuidEntry[] {new UuidEntry((short) 8, "n", "x"), new UuidEntry((short) 7, "k", "y")}));
			fail();
		} catch (com.ibm.it.rome.itam.utils.exceptions.DAOException e) {
			assertEquals(0, dao.findByType((short) 8).size());
		}
	}
}
