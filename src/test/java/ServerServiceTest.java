/*
 * Tests ServerService against the database reached through the server's own transaction manager.
 * It covers keystore conversion and reload, export and import of a customer's data, bundle
 * mapping, purging of old discoveries, server settings and mapping rules, log collection and
 * database password changes. setUp writes a configuration that points the keystore, trace, message
 * and logging files into a temp folder, then inserts customers 171 and 172, which the tests use as
 * source and target. The static helpers sql, rows and useConfiguration are also used by
 * ScheduledImportTest.
 */
import static org.junit.Assert.*;

import com.ibm.it.rome.itam.utils.integration.dao.db2.DB2TransactionManager;
import com.ibm.it.rome.slm.system.SlmSystem;
import com.ibm.license.mgmt.service.IServerService;
import com.ibm.license.mgmt.service.ServiceException;
import com.ibm.license.mgmt.service.ValidationException;
import com.ibm.license.mgmt.service.beans.OperationStatusBean;
import com.ibm.license.mgmt.service.impl.ServerService;
import com.ibm.tlcm.actions.server.KeyStoreUpdateAction;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** ServerService on the database (customers 171 Globex and 172 Initech). */
public class ServerServiceTest {
	static File dir;
	static final IServerService server = new ServerService();

	/** The test configuration (licence/slm-system.properties) with the extra keys, as the server's. */
	static void useConfiguration(Properties extra) throws Exception {
		// Each call starts again from the resource file, so keys passed by an earlier call are not
		// kept; a key in extra replaces a base key of the same name.
		Properties p = new Properties();
		InputStream in = ServerServiceTest.class.getResourceAsStream("licence/slm-system.properties");
		p.load(in);
		in.close();
		p.putAll(extra);
		File f = File.createTempFile("slm-system", ".properties");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		p.store(out, null);
		out.close();
		System.setProperty(SlmSystem.CONFIG_PROPERTY, f.getPath());
		// Sets SlmSystem's private static field instance to null by reflection, so what was built
		// from an earlier file is not reused after the system property names the new one.
		Field instance = SlmSystem.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Each statement runs on its own connection and is committed at once, so its rows are visible
	 * to the service's own connections.
	 */
	static void sql(String statement) throws Exception {
		Connection c = DB2TransactionManager.openConnection();
		c.createStatement().execute(statement);
		c.commit();
		DB2TransactionManager.releaseConnection(c);
	}

	/**
	 * Returns the first column of every row as a string, in the query's order; no rows give an
	 * empty list.
	 */
	static List rows(String query) throws Exception {
		Connection c = DB2TransactionManager.openConnection();
		ResultSet rs = c.createStatement().executeQuery(query);
		List l = new ArrayList();
		while (rs.next())
			l.add(rs.getString(1));
		DB2TransactionManager.releaseConnection(c);
		return l;
	}

	/**
	 * validation true demands a ValidationException; false demands a ServiceException that is not
	 * one.
	 */
	static void fails(ServiceException e, String code, boolean validation) {
		assertEquals(code, e.getMessageCode());
		assertEquals(validation, e instanceof ValidationException);
	}

	static File file(File folder, String name, String text) throws Exception {
		folder.mkdirs();
		File f = new File(folder, name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	@BeforeClass
	public static void setUp() throws Exception {
		dir = Files.createTempDirectory("server").toFile();
		Properties p = new Properties();
		p.setProperty("keyStore", new File(dir, "server.p12").getPath());
		p.setProperty("keyStorePassword", "secret");
		p.setProperty("traceDirectory", new File(dir, "logs/trace").getPath());
		p.setProperty("configDirectory", "conf");
		p.setProperty("messageDirectory", new File(dir, "logs/msg").getPath());
		// The logging file sets the service's logger to FINE, the level that logReload's check
		// looks for.
		p.setProperty("traceConfig", file(dir, "logging.properties", "com.ibm.license.mgmt.level=FINE\n").getPath());
		// The install path is the temp folder: info() must report it, and the relative
		// configDirectory "conf" is expected to resolve under it, as the log archive test shows.
		System.setProperty("slm.install.path", dir.getPath());
		useConfiguration(p);
		sql("INSERT INTO CUSTOMER VALUES (171, 'Globex'), (172, 'Initech')");
	}

	@Test
	public void certificateIntoTheKeystoreThenReloaded() throws Exception {
		byte[] p12 = Files.readAllBytes(new File(getClass().getResource("licence/cert.p12").toURI()).toPath());
		try {
			server.convertCertificate(p12, "server.p12", "wrong", "tlm", true);
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8030E", true);
		}
		// The converted bytes are a keystore of the JVM's default type that opens with the same
		// password and holds a key entry under alias "tlm". kStoreUpdate then makes the server's
		// key store return that key.
		byte[] converted = server.convertCertificate(p12, "server.p12", "secret", "tlm", true);
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		ks.load(new ByteArrayInputStream(converted), "secret".toCharArray());
		assertTrue(ks.isKeyEntry("tlm"));
		server.kStoreUpdate();
		assertNotNull(KeyStoreUpdateAction.getServerKeyStore().getKey("tlm", "secret".toCharArray()));
	}

	@Test
	public void exportImportRoundTripsAndBundleMapping() throws Exception {
		sql("INSERT INTO DIVISION (ID, CUSTOMER_ID, NAME, SCAN_START_DATE, SCAN_FREQUENCY, SCAN_FREQUENCY_UNIT)"
				+ " VALUES (271, 171, 'Labs', DATE '2027-02-01', 3, 2)");
		sql("INSERT INTO NOTIFICATION VALUES (371, 171, 'it@globex.example', 'IT', 5)");
		sql("INSERT INTO PRODUCT VALUES (951, 'Suite A', 'VendorG', '1'), (952, 'Suite B', 'VendorG', '2')");
		sql("INSERT INTO BUNDLE VALUES (901, 171, 'Office', 'B-1')");
		sql("INSERT INTO BUNDLE_PRODUCT VALUES (901, 951), (901, 952)");
		// Exports customer 171's data and imports it into 172. The four status entries start with
		// divisions, one inserted, and the division's date and frequency, the notification and
		// both bundle products are then checked on the target.
		byte[] all = server.dataExport(0, "Globex");
		OperationStatusBean[] done = server.dataImport(all, "Initech");
		assertEquals(4, done.length);
		assertEquals("divisions", done[0].getEntity());
		assertEquals(1, done[0].getInserted());
		assertEquals(Arrays.asList(new String[] {"Labs 2027-02-01 3 2"}), rows("SELECT NAME || ' ' || SCAN_START_DATE || ' '"
				+ " || SCAN_FREQUENCY || ' ' || SCAN_FREQUENCY_UNIT FROM DIVISION WHERE CUSTOMER_ID = 172"));
		assertEquals(Arrays.asList(new String[] {"it@globex.example 5"}),
				rows("SELECT EMAIL || ' ' || SUBSCRIPTIONS FROM NOTIFICATION WHERE CUSTOMER_ID = 172"));
		assertEquals(2, rows("SELECT B.ID FROM BUNDLE B, BUNDLE_PRODUCT P WHERE B.ID = P.BUNDLE_ID AND B.CUSTOMER_ID = 172").size());
		// The mapping exported for bundle 901 restores it after the bundle was renamed and lost
		// product 952. The name "Office" and both products come back, still under customer 171,
		// although "ignored" is passed as the customer.
		byte[] bundle = server.exportConfMapping(901, "Globex", true);
		sql("DELETE FROM BUNDLE_PRODUCT WHERE BUNDLE_ID = 901 AND PRODUCT_ID = 952");
		sql("UPDATE BUNDLE SET NAME = 'Renamed' WHERE ID = 901");
		server.importConfMapping(bundle, "ignored", true);
		assertEquals(Arrays.asList(new String[] {"Office"}), rows("SELECT NAME FROM BUNDLE WHERE EXT_ID = 'B-1' AND CUSTOMER_ID = 171"));
		assertEquals(Arrays.asList(new String[] {"951", "952"}), rows("SELECT PRODUCT_ID FROM BUNDLE_PRODUCT WHERE BUNDLE_ID = 901 ORDER BY 1"));
		try {
			// A full data export is refused as a mapping, an unknown bundle id cannot be exported
			// and three arbitrary bytes are refused as an export, each as a validation failure
			// with its own code.
			server.importConfMapping(all, null, true);
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8039E", true);
		}
		try {
			server.exportConfMapping(999, "Globex", true);
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8044E", true);
		}
		try {
			server.dataImport(new byte[] {1, 2, 3}, "Initech");
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8037E", true);
		}
	}

	@Test
	public void purgeKeepsWhatItShould() throws Exception {
		sql("INSERT INTO AGENT (ID, CUSTOMER_ID, HOSTNAME) VALUES (471, 171, 'g1'), (472, 171, 'g2')");
		// Agent 471 has discoveries 40, 20 and 1 day old; agent 472 has one that is 30 days old.
		sql("INSERT INTO DISCOVERY VALUES (571, 171, 471, DATEADD('DAY', -40, CURRENT_TIMESTAMP), 1), (572, 171, 471, DATEADD('DAY', -20, CURRENT_TIMESTAMP), 1),"
				+ " (573, 171, 471, DATEADD('DAY', -1, CURRENT_TIMESTAMP), 1), (574, 171, 472, DATEADD('DAY', -30, CURRENT_TIMESTAMP), 1)");
		String left = "SELECT ID FROM DISCOVERY WHERE CUSTOMER_ID = 171 ORDER BY ID";
		// Trace: of agent 471's three rows, 571 and 572 go and 573 stays, while 472's only row,
		// 574, stays despite being 30 days old.
		server.purgeDatabase(10, 1, false, "Globex");
		assertEquals(Arrays.asList(new String[] {"573", "574"}), rows(left));
		try {
			// This overload fails with CODIF8057E and removes nothing, so both rows remain.
			server.purgeDatabase(10, false, "Globex");
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8057E", true);
		}
		assertEquals(2, rows(left).size());
		// The cutoff is now minus ten days of 86400000 ms; this call also removes 574, leaving
		// only 573.
		server.purgeDatabase(0, new Date(System.currentTimeMillis() - 10 * 86400000L), true, "Globex");
		assertEquals(Arrays.asList(new String[] {"573"}), rows(left));
		try {
			// A negative first argument and an unknown customer name are both validation failures.
			server.purgeDatabase(-1, true, "Globex");
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8073E", true);
		}
		try {
			server.purgeDatabase(1, true, "Nobody");
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8034E", true);
		}
	}

	@Test
	public void configurationRulesInfoAndVersions() throws Exception {
		// Starts at 1000. After "250" is stored, both the getter and getServerConf return it, and
		// an unknown key gives an empty array rather than null.
		assertEquals(1000, server.getMaxAllowedSelectedRowsCount());
		server.setServerConf("maxSelectedRowsCount", "250");
		assertEquals(250, server.getMaxAllowedSelectedRowsCount());
		assertEquals("250", server.getServerConf("maxSelectedRowsCount")[0].getKeyValue());
		assertEquals(0, server.getServerConf("unknown").length);
		// The setter accepts a non-numeric value, but the getter then fails with CODIF8086E, which
		// is not a validation failure.
		server.setServerConf("maxSelectedRowsCount", "many");
		try {
			server.getMaxAllowedSelectedRowsCount();
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8086E", false);
		}
		// A rule toggled for a customer reads back in each state. An unknown rule name and an
		// unknown customer are validation failures with separate codes.
		server.setMappingRule("byVendor", true, "Globex");
		assertTrue(server.getMappingRuleStatus("byVendor", "Globex").isEnabled());
		server.setMappingRule("byVendor", false, "Globex");
		assertFalse(server.getMappingRuleStatus("byVendor", "Globex").isEnabled());
		try {
			server.getMappingRuleStatus("byName", "Globex");
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8031E", true);
		}
		try {
			server.setMappingRule("byVendor", true, "Nobody");
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8034E", true);
		}
		assertEquals("TLMA", server.info().getDbName());
		assertEquals(dir.getAbsolutePath(), server.info().getInstallPath());
	}

	@Test
	public void logsAsOneArchiveAndLogReload() throws Exception {
		file(new File(dir, "logs/trace"), "trace1.log", "t");
		file(new File(dir, "logs/trace/old"), "trace0.log", "t0");
		file(new File(dir, "conf"), "server.properties", "c");
		file(new File(dir, "logs/msg"), "msg.log", "m");
		// The expected entries hold the trace files, the subfolder's first, then the configuration
		// file under "configuration/", but not msg.log; the list's order is checked too.
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.retrieveLogs(true, false, true, true, true)));
		List names = new ArrayList();
		for (ZipEntry e; (e = zip.getNextEntry()) != null; )
			names.add(e.getName());
		assertEquals(Arrays.asList(new String[] {"traces/old/trace0.log", "traces/trace1.log", "configuration/server.properties"}), names);
		try {
			server.logReload();
			assertEquals(Level.FINE, Logger.getLogger("com.ibm.license.mgmt").getLevel());
		} finally {
			// Rereads the default logging configuration whether or not the check passes, so the
			// FINE level does not carry into other tests.
			LogManager.getLogManager().readConfiguration();
		}
	}

	@Test
	public void databasePasswordChanges() throws Exception {
		sql("CREATE USER IF NOT EXISTS TLMUSER PASSWORD 'old1' ADMIN");
		String url = com.ibm.websphere.naming.WsnInitialContextFactory.DEFAULT_URL;
		try {
			// The two-argument form takes the user and the current password in one string,
			// separated by a newline; a wrong current password fails with CODIF8043E.
			server.setDatabasePassword("TLMUSER\nwrong", "new1");
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8043E", true);
		}
		server.setDatabasePassword("TLMUSER\nold1", "new1");
		// After the change the new password connects and the old one must be refused.
		DriverManager.getConnection(url, "TLMUSER", "new1").close();
		try {
			DriverManager.getConnection(url, "TLMUSER", "old1");
			fail();
		} catch (SQLException e) {
			// the old password no longer connects
		}
		// The three-argument form takes user, current and new password separately.
		server.setDatabasePassword("TLMUSER", "new1", "new2");
		DriverManager.getConnection(url, "TLMUSER", "new2").close();
	}
}
