/*
 * Checks the licence-management services against a database seeded once for the whole class.
 * data() inserts two customers' divisions, agents, processors, shared file systems and product
 * installs. Each test then calls one service for customer 101 and checks three things: that
 * customer 102's rows stay out, that filters, sorts and row windows shape the result, and that bad
 * input raises a ServiceException whose message code and kind fails() checks. All tests read the
 * same seed, so the tests that write (notifications, designations, a scan schedule) act on state
 * the other tests share.
 */
import static org.junit.Assert.*;

import com.ibm.it.rome.itam.utils.integration.dao.db2.DB2TransactionManager;
import com.ibm.license.mgmt.common.filter.FiltersContainer;
import com.ibm.license.mgmt.service.INotificationService;
import com.ibm.license.mgmt.service.IProcessorService;
import com.ibm.license.mgmt.service.ISharedFileSystemService;
import com.ibm.license.mgmt.service.ServiceException;
import com.ibm.license.mgmt.service.ServiceFactory;
import com.ibm.license.mgmt.service.ValidationException;
import com.ibm.license.mgmt.service.beans.*;
import com.ibm.license.mgmt.service.filters.*;
import com.ibm.license.mgmt.service.impl.NotificationService;
import com.ibm.license.mgmt.service.impl.SharedFileSystemService;
import com.ibm.license.mgmt.service.impl.SoftwareInventoryService;
import com.ibm.license.mgmt.service.impl.SoftwareScanService;
import com.ibm.tlcm.actions.server.ServerInfoAction;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/** The licence-management services on the database, customer 101 (102 is another one). */
public class LicenceServicesTest {

	/**
	 * Runs once before any test, and nothing removes the rows afterwards.
	 */
	@BeforeClass
	public static void data() throws Exception {
		// Customer 101 gets divisions 201 and 202, agents 301 to 303 and three processors.
		// Customer 102 gets one of each, so the counts below can show its rows are excluded. The
		// last two agent columns drive the scan tests: 301 has a time and 1, 302 none and 0, 303 a
		// time and 2.
		String[] sql = {
			"INSERT INTO CUSTOMER VALUES (101, 'Acme'), (102, 'Other')",
			"INSERT INTO DIVISION (ID, CUSTOMER_ID, NAME) VALUES (201, 101, 'North'), (202, 101, 'South'), (203, 102, 'Far')",
			"INSERT INTO AGENT VALUES (301, 101, 201, 'alpha', '10.0.0.1', 'Linux', TIMESTAMP '2026-12-01 10:00:00', 1),"
				+ " (302, 101, 201, 'beta', '10.0.0.2', 'AIX', NULL, 0),"
				+ " (303, 101, 202, 'gamma', '10.0.0.3', 'Windows', TIMESTAMP '2026-12-02 10:00:00', 2),"
				+ " (304, 102, 203, 'delta', '10.1.0.1', 'Linux', NULL, 0)",
			"INSERT INTO PROCESSORS VALUES (101, 'Xeon', 'VendorI', 'X5400', 50, '10.0.0.1', 2, 1.0, 'srv-a'),"
				+ " (101, 'P6', 'VendorP', 'P6+', 120, '10.0.0.2', 4, 4.0, 'srv-b'),"
				+ " (101, 'Opteron', 'VendorA', 'O2200', 50, '10.0.0.3', 2, 2.5, 'srv-c'),"
				+ " (102, 'Xeon', 'VendorI', 'X5400', 50, '10.1.0.1', 1, 1.0, 'srv-z')",
			"INSERT INTO SHARED_FS VALUES (401, 101, '/mnt/share1', 'nas1'), (402, 101, '/mnt/share2', 'nas2'), (403, 102, '/mnt/x', 'nas9')",
			"INSERT INTO SHARED_FS_AGENT (FS_ID, AGENT_ID) VALUES (401, 301), (401, 302), (401, 304), (402, 303), (403, 304)",
			"INSERT INTO PRODUCT VALUES (501, 'Database Server', 'VendorA', '9.5'), (502, 'App Server', 'VendorB', '6.1'),"
				+ " (503, 'Editor', 'VendorC', '1.0')",
			"INSERT INTO PRODUCT_INSTANCE VALUES (601, 501, 301), (602, 501, 302), (603, 502, 301), (604, 503, 304)"};
		// The statements run one by one on a single Statement over one connection.
		Connection c = DB2TransactionManager.openConnection();
		Statement s = c.createStatement();
		for (int i = 0; i < sql.length; i++)
			s.execute(sql[i]);
		// Commits before the connection is released, so the inserts are not left uncommitted;
		// every test relies on them.
		c.commit();
		DB2TransactionManager.releaseConnection(c);
	}

	/**
	 * Asserts both the message code and whether the failure is a ValidationException. Unknown
	 * customers and bad arguments are validation failures here, while a lookup of a missing row
	 * gives a plain ServiceException.
	 */
	private static void fails(ServiceException e, String code, boolean validation) {
		assertEquals(code, e.getMessageCode());
		assertEquals(validation, e instanceof ValidationException);
	}

	@Test
	public void processorsReportWithFiltersSortingAndPaging() throws Exception {
		IProcessorService s = ServiceFactory.getProcessorService();
		// Without filters, all three processors of customer 101 come back, and the one at index 1
		// carries the values of the P6 row.
		ProcessorBean[] all = s.getProcessorsInInfrastructure(101);
		assertEquals(3, all.length);
		ProcessorBean b = all[1];
		assertEquals("P6", b.getProcessorType());
		assertEquals("VendorP", b.getProcessorVendor());
		assertEquals("P6+", b.getProcessorBrand());
		assertEquals(120, b.getPvu());
		assertEquals("10.0.0.2", b.getAgentIP());
		assertEquals(4, b.getNoProcessorsSrv());
		assertEquals(4.0, b.getNoProcessorsAgt(), 0);
		assertEquals("srv-b", b.getServerId());
		ProcessorsFilters f = new ProcessorsFilters();
		// Trace: pvu < 100 keeps srv-a (1.0 agent processors) and srv-c (2.5). Sorting on that
		// column with false puts srv-c first, so the window that starts at row 1 and takes one row
		// yields srv-a.
		f.addFilter("processors.pvu", "<", new Long(100));
		f.addSort("processors.no_processors_agt", false);
		f.setSelectedRows(1, 1);
		ProcessorBean[] page = s.getProcessorsInInfrastructure(101, f);
		assertEquals(1, page.length);
		assertEquals("srv-a", page[0].getServerId());
		// The count ignores the row window: it reports both filtered rows although the page held
		// one.
		assertEquals(2, s.getProcessorsInInfrastructure_count(101, f));
		try {
			// Customer 999 does not exist, which the service rejects as a validation failure.
			s.getProcessorsInInfrastructure(999);
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8034E", true);
		}
	}

	@Test
	public void notificationsAndSubscriptionBits() throws Exception {
		INotificationService s = new NotificationService();
		// Subscriptions are bit masks: 1 | 2 | 8 is 11 for the first entry, and the second entry
		// has 4.
		s.addNotification(101, "ops@example.org", "Ops", 1 | 2 | 8);
		s.addNotification(101, "audit@example.org", "Audit", 4);
		NotificationBean[] all = ((NotificationService) s).findAllNotifications(101, 0);
		assertEquals(2, all.length);
		// Mask 4 matches only the second entry, since 11 & 4 is 0; mask 16 matches neither.
		assertEquals(1, s.getAllNotifications(101, 4).length);
		assertEquals(0, s.getAllNotifications(101, 16).length);
		// all[0] is taken to be the first entry added.
		long ops = all[0].getId();
		// Replaces the e-mail, name and mask in one call; the mask becomes 3.
		s.updateNotification(ops, "ops2@example.org", "Ops team", 3);
		NotificationBean b = s.findNotificationById(ops);
		assertEquals("ops2@example.org", b.getEmail());
		assertEquals("Ops team", b.getName());
		assertEquals(101, b.getCustomerId());
		// Removing bit 1 from 3 leaves 2, so the entry survives and the call returns false.
		assertFalse(s.removeSubscriptions(ops, 1));
		assertEquals(2, s.findNotificationById(ops).getSubscriptions());
		// Removing 2 | 4 from 2 leaves 0, so the call returns true and the entry is gone. The next
		// lookup therefore fails as a missing row, not as a validation error.
		assertTrue(s.removeSubscriptions(ops, 2 | 4));
		try {
			s.findNotificationById(ops);
			fail();
		} catch (ServiceException e) {
			fails(e, "CODDB3013E", false);
		}
		s.deleteNotification(all[1].getId());
		// One entry went when its last bits were removed and the other is deleted here, so
		// customer 101 has none left.
		assertEquals(0, s.getAllNotifications(101, 0).length);
		try {
			// Adding a notification for an unknown customer fails validation.
			s.addNotification(999, "x@example.org", "X", 1);
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8034E", true);
		}
	}

	@Test
	public void sharedFileSystemsAndDesignations() throws Exception {
		ISharedFileSystemService s = new SharedFileSystemService();
		// Only 401 and 402 belong to customer 101; 403 is excluded.
		assertEquals(2, s.getSharedFileSystems(101).length);
		SharedFileSystemFilters f = new SharedFileSystemFilters();
		// A filter on the server name narrows the list to 402.
		f.addFilter("fs.server_name", "=", "nas2");
		assertEquals("/mnt/share2", s.getSharedFileSystems(101, f)[0].getName());
		assertEquals(1, s.getSharedFileSystems_count(101, f));
		// 304 is another customer's agent, 999 no agent at all.
		assertEquals(2, s.designate(new long[] {401}, new long[] {301, 302, 304, 999}, 101));
		// 401 is linked to agents 301, 302 and 304 in SHARED_FS_AGENT, and all three are listed.
		// Only the two just designated are marked.
		AgentScanningSharedFileSystemBean[] agents = s.getScanningAgents(401, 101);
		assertEquals(3, agents.length);
		assertTrue(agents[0].isDesignated() && agents[1].isDesignated() && !agents[2].isDesignated());
		AgentScanningSharedFileSystemFilters af = new AgentScanningSharedFileSystemFilters();
		// Filters on the designated flag, 1 meaning designated.
		af.addFilter("fsa.designated", "=", new Integer(1));
		assertEquals(2, s.getScanningAgents_count(401, 101, af));
		// The file system's own designated count agrees with the filtered agent count.
		assertEquals(2, s.getSharedFileSystemById(401, 101).getDesignatedAgentsCount());
		// Designating [302] leaves 302 as the only designated agent, which the count of 1 below
		// shows. The call returns 0 because 302 was designated already; the first call returned 2
		// for the two agents it newly designated.
		assertEquals(0, s.designate(new long[] {401}, new long[] {302}, 101));
		assertEquals("beta", s.getScanningAgents(401, 101, af)[0].getHostname());
		// A file system of another customer fails the whole call: 401 keeps its designation.
		try {
			s.designate(new long[] {401, 403}, new long[] {301}, 101);
			fail();
		} catch (ServiceException e) {
			fails(e, "CODDB3013E", false);
		}
		assertEquals(1, s.getScanningAgents_count(401, 101, af));
		// Undesignating clears every designation of 401 but keeps its three agent links.
		s.undesignate(new long[] {401}, 101);
		assertEquals(0, s.getSharedFileSystemById(401, 101).getDesignatedAgentsCount());
		assertEquals(3, s.getSharedFileSystemById(401, 101).getAgentsCount());
	}

	@Test
	public void softwareInventory() throws Exception {
		SoftwareInventoryService s = new SoftwareInventoryService();
		// Returns customer 101's three agents, each with its number of product instances: alpha
		// has 601 and 603.
		ProductInstanceBean[] agents = s.getAgentList(101);
		assertEquals(3, agents.length);
		assertEquals("alpha", agents[0].getHostname());
		assertEquals(2, agents[0].getProductInstances());
		ProductInstanceFilters f = new ProductInstanceFilters();
		// LIKE here matches a lower-case i: Linux and Windows match and AIX does not, which leaves
		// alpha and gamma. The false sort then puts gamma first.
		f.addFilter("agent.os_name", "LIKE", "%i%");
		f.addSort("agent.hostname", false);
		assertEquals("gamma", s.getAgentList(101, f)[0].getHostname());
		assertEquals(2, s.getAgentList_count(101, f));
		// Product 503 is installed only on agent 304 of customer 102, so two products remain.
		// Database Server counts instances 601 and 602.
		SoftwareInventoryProductBean[] products = s.getProductInstanceCountList(101);
		assertEquals(2, products.length);
		assertEquals("App Server", products[0].getName());
		assertEquals(2, products[1].getInstances());
		SoftwareInventoryProductCountFilters pf = new SoftwareInventoryProductCountFilters();
		// With the window starting at row 1, the list ordered as above yields Database Server,
		// while the count below still reports both products.
		pf.setSelectedRows(1, 5);
		assertEquals("Database Server", s.getProductInstanceCountList(101, pf)[0].getName());
		assertEquals(2, s.getProductInstanceCountList_count(101, pf));
		try {
			// The customer is checked even in a count call that has no filters.
			s.getAgentList_count(999, null);
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8034E", true);
		}
	}

	@Test
	public void softwareScans() throws Exception {
		SoftwareScanService s = new SoftwareScanService();
		// Division 201 comes first and holds 301 and 302. Only 301 has a scan, so one of its two
		// agents counts as scanned.
		DivisionSoftwareScanBean[] divisions = s.getScanStatus(101);
		assertEquals(2, divisions.length);
		assertEquals(2, divisions[0].getAgentsCount());
		assertEquals(1, divisions[0].getScannedAgentsCount());
		// After the division come the start date, the frequency and the frequency unit, which are
		// read back below.
		s.setScanSchedule(201, new LocalDate(2027, 1, 15), 2, 1);
		DivisionSoftwareScanBean north = s.getDivisionScanStatus(201);
		assertEquals(new LocalDate(2027, 1, 15), north.getStartDate());
		assertEquals(2, north.getFrequency());
		assertEquals(1, north.getFrequencyUnit());
		try {
			// A frequency of 0 is rejected as a validation failure.
			s.setScanSchedule(201, new LocalDate(2027, 1, 15), 0, 1);
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8067E", true);
		}
		try {
			// An unknown division fails validation when scheduling, but reading its status further
			// down fails as a missing row.
			s.setScanSchedule(999, new LocalDate(2027, 1, 15), 1, 1);
			fail();
		} catch (ServiceException e) {
			fails(e, "CODIF8054E", true);
		}
		try {
			s.getDivisionScanStatus(999);
			fail();
		} catch (ServiceException e) {
			fails(e, "CODDB3013E", false);
		}
		// One container is reused, so the hostname sort added here stays in force when a filter is
		// added further down.
		FiltersContainer c = new FiltersContainer();
		c.addSort("agent.hostname", false);
		// Sorting division 201 with false gives beta before alpha, and alpha at report[1] has
		// status 1 and a scan time.
		AgentScanReportBean[] report = s.getAgentsScanReport(201, c);
		assertEquals("beta", report[0].getHostname());
		assertEquals(1, report[1].getScanStatus());
		assertNotNull(report[1].getLastScanTime());
		c.addFilter("agent.scan_status", "=", new Integer(1));
		// Only alpha has status 1, so the count is 1.
		assertEquals(1, s.getAgentsScanReport_count(201, c));
		// The summary covers customer 101's two divisions and three agents. Status 1 (301) counts
		// as a successful scan, status 2 (303) as failed, and 302, with no scan time and 0, as
		// never scanned.
		SoftwareScansSummaryBean sum = s.getSoftwareScansSummary(101);
		assertEquals(2, sum.getDivisionsCount());
		assertEquals(3, sum.getAgentsCount());
		assertEquals(1, sum.getSuccessfulScans());
		assertEquals(1, sum.getFailedScans());
		assertEquals(1, sum.getNeverScanned());
	}

	@Test
	public void serverInfo() throws Exception {
		// The action reads the install path from this system property and reports it as an
		// absolute path. The property stays set for the rest of the JVM.
		System.setProperty("slm.install.path", "/opt/tlm");
		ServerInfoAction a = new ServerInfoAction();
		a.execute();
		assertEquals(new java.io.File("/opt/tlm").getAbsolutePath(), a.getServerInfo().getInstallPath());
		assertEquals("TLMA", a.getServerInfo().getDbName());
		assertEquals("7.1.0.1", a.getServerInfo().getServerVer());
		assertEquals("20080826", a.getServerInfo().getBuildVer());
	}
}
