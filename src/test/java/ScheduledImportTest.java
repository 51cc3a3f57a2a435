/*
 * Drives the import service against an HTTP server on this machine. A PVU table is imported from a
 * temp file, from gzip bytes and from the configured website, and a software catalog import is
 * canceled mid-download and then redone from bytes. Discovery scans are also imported for an
 * agent. The server and the website keys are set once for the class through
 * ServerServiceTest.useConfiguration, which also supplies the SQL helpers used to check the
 * tables. Each import returns an id whose status is read back, and finished() polls the ones that
 * run on their own.
 */
import static org.junit.Assert.*;

import com.ibm.license.mgmt.service.IImportExportService;
import com.ibm.license.mgmt.service.beans.WorkStatusBean;
import com.ibm.license.mgmt.service.impl.ImportExportService;
import com.ibm.license.mgmt.service.impl.ServerService;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Imports as scheduled works; the "default website" is an HTTP server on this
 * machine (customer 173 Umbrella for the discovery scan).
 */
public class ScheduledImportTest {
	static HttpServer site;
	/**
	 * One-shot latch: after the first countDown every later await returns at once, so only the
	 * first catalog download is held back.
	 */
	static final CountDownLatch release = new CountDownLatch(1);
	static final IImportExportService imports = new ImportExportService();

	/**
	 * Builds a two-row table whose first row carries the given value and whose second is fixed at
	 * 120, so a later import's rows show whether the earlier rows were replaced.
	 */
	static String pvu(String version, String pvu) {
		return "<pvuTable version='" + version + "'><processor vendor='VendorI' brand='X5400' type='Xeon' pvu='" + pvu
				+ "'/><processor vendor='VendorP' brand='P6+' type='P6' pvu='120'/></pvuTable>";
	}

	/**
	 * Closing the GZIP stream writes its trailer; the byte array is taken only after that, so it
	 * holds a complete stream.
	 */
	static byte[] gzip(String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(bytes);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * Registers a handler that answers every request under path with status 200 and body in UTF-8,
	 * sending the byte length as content length. With wait set, the answer is held until release
	 * is counted down or 10 seconds pass. Any exception closes the exchange without a body.
	 */
	static void serve(String path, final String body, final boolean wait) {
		site.createContext(path, new HttpHandler() {
			public void handle(HttpExchange x) {
				try {
					if (wait)
						release.await(10, TimeUnit.SECONDS);
					byte[] b = body.getBytes("UTF-8");
					x.sendResponseHeaders(200, b.length);
					OutputStream out = x.getResponseBody();
					out.write(b);
					out.close();
				} catch (Exception e) {
					x.close();
				}
			}
		});
	}

	@BeforeClass
	public static void setUp() throws Exception {
		// Port 0 lets the system choose a free port, which is then read back to build the base
		// URL.
		site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String url = "http://127.0.0.1:" + site.getAddress().getPort();
		// The PVU listing names two files but serves only the newer one, so the website import is
		// expected to pick that name. The catalog listing is a bare name, not a link, and is found
		// by the regex alone.
		serve("/pvu/", "<a href='pvu_20261130.xml'>pvu_20261130.xml</a> <a href='pvu_20261215.xml'>pvu_20261215.xml</a>", false);
		serve("/pvu/pvu_20261215.xml", pvu("2026-12-15", "70"), false);
		serve("/catalog/", "catalog_20261205.xml", false);
		serve("/catalog/catalog_20261205.xml", "<catalog version='2026-12-05'/>", true);
		site.start();
		Properties p = new Properties();
		p.setProperty("websiteWithPVUs", url + "/pvu");
		p.setProperty("regexOfFileWithPVU", "pvu_(\\d{8})\\.xml");
		p.setProperty("dateFormatInPVUFile", "yyyyMMdd");
		p.setProperty("websiteWithCatalogs", url + "/catalog/");
		p.setProperty("regexOfFileWithCatalog", "catalog_(\\d{8})\\.xml");
		p.setProperty("dateFormatInCatalogFile", "yyyyMMdd");
		ServerServiceTest.useConfiguration(p);
	}

	@AfterClass
	public static void tearDown() {
		// Counting down before stopping lets a handler still blocked on the latch answer instead
		// of holding its thread for up to 10 seconds.
		release.countDown();
		site.stop(0);
	}

	/**
	 * Polls every 20 ms while the status reads 0, for at most 10 seconds. It returns the last
	 * status even if that is still 0, so a stuck import fails the caller's assertion instead of
	 * hanging the test.
	 */
	static WorkStatusBean finished(String id) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		WorkStatusBean s = imports.getImportFileStatus(id, 0);
		while (s.getWorkStatus() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			s = imports.getImportFileStatus(id, 0);
		}
		return s;
	}

	@Test
	public void pvuTableFromPathBytesAndWebsite() throws Exception {
		File f = File.createTempFile("pvu", ".xml");
		f.deleteOnExit();
		Files.write(f.toPath(), pvu("2026-11-30", "50").getBytes("UTF-8"));
		// The status is read straight after the call and already shows 1 with progress 100, so an
		// import from a path completes before it returns.
		WorkStatusBean s = imports.getImportFileStatus(imports.importPVUTable(f.getPath(), 0), 0);
		assertEquals(1, s.getWorkStatus());
		assertEquals(100, s.getProgress());
		assertEquals("2026-11-30", imports.getCurrentPVUVersion());
		assertEquals("2026-11-30", new SimpleDateFormat("yyyy-MM-dd").format(new ServerService().getPVUTableVersion()));
		imports.importPVUTable(gzip(pvu("2026-12-01", "60")), 0);
		assertEquals("2026-12-01", imports.getCurrentPVUVersion());
		// The row with 50 from the file import is gone: only 60 and the fixed 120 remain, one row
		// per processor.
		assertEquals(Arrays.asList(new String[] {"60", "120"}), ServerServiceTest.rows("SELECT PVU FROM PVU_TABLE ORDER BY PVU"));
		imports.importPVUTableFromDefaultLocation(0);
		assertEquals("2026-12-15", imports.getCurrentPVUVersion());
		assertEquals("70", ServerServiceTest.rows("SELECT PVU FROM PVU_TABLE WHERE TYPE = 'Xeon'").get(0));
	}

	@Test
	public void failedImportsKeepTheData() throws Exception {
		String before = imports.getCurrentPVUVersion();
		// A path that does not exist and a version that is not a date both end with status 2 and
		// their own codes, and the current version stays as it was.
		WorkStatusBean s = imports.getImportFileStatus(imports.importPVUTable("/no/such/pvu.xml", 0), 0);
		assertEquals(2, s.getWorkStatus());
		assertEquals("CODIF8028E", s.getStatusCode());
		s = imports.getImportFileStatus(imports.importPVUTable(gzip("<pvuTable version='soon'/>"), 0), 0);
		assertEquals(2, s.getWorkStatus());
		assertEquals("CODIF8038E", s.getStatusCode());
		assertEquals(before, imports.getCurrentPVUVersion());
		// An id never handed out reads as status -1 and cannot be canceled.
		assertEquals(-1, imports.getImportFileStatus("work-0", 0).getWorkStatus());
		assertFalse(imports.cancelImportFile("work-0", 0));
	}

	@Test
	public void catalogImportCanceledThenFromBytes() throws Exception {
		// The handler for the catalog file waits on the latch, so this import is still downloading
		// when it is reported in progress and canceled.
		String id = imports.importSoftwareCatalogFromDefaultLocation(0);
		assertEquals(id, imports.getSoftwareCatalogImportInProgress());
		assertTrue(imports.cancelImportFile(id, 0));
		// Releasing the handler lets the canceled work wind up. It must end at status 3 with no
		// import left in progress, and a second cancel returns false.
		release.countDown();
		assertEquals(3, finished(id).getWorkStatus());
		assertNull(imports.getSoftwareCatalogImportInProgress());
		assertFalse(imports.cancelImportFile(id, 0));
		// The canceled download's version must not have been applied.
		assertFalse("2026-12-05".equals(imports.getCurrentCatalogVersion()));
		id = imports.importSoftwareCatalog(gzip("<catalog version='2026-12-10'><product vendor='VendorU' name='Hive'"
				+ " version='3'/></catalog>"), 0);
		assertEquals(1, finished(id).getWorkStatus());
		assertEquals("2026-12-10", imports.getCurrentCatalogVersion());
		assertEquals("2026-12-10", new SimpleDateFormat("yyyy-MM-dd").format(new ServerService().getSWCatalogVersion()));
		assertEquals(1, ServerServiceTest.rows("SELECT ID FROM PRODUCT WHERE NAME = 'Hive'").size());
	}

	@Test
	public void discoveryScanOfAnAgent() throws Exception {
		ServerServiceTest.sql("INSERT INTO CUSTOMER VALUES (173, 'Umbrella')");
		ServerServiceTest.sql("INSERT INTO AGENT (ID, CUSTOMER_ID, HOSTNAME) VALUES (474, 173, 'omega')");
		ServerServiceTest.sql("INSERT INTO PRODUCT VALUES (953, 'Lab', 'VendorU', '9')");
		String scan = "<scan agent='omega' time='2026-12-16 08:30:00'><product vendor='VendorU' name='Lab' version='9'/>"
				+ "<product vendor='VendorX' name='Unknown' version='1'/></scan>";
		// The scan lists two products but only one exists in PRODUCT, so DISCOVERY counts 2 while
		// PRODUCT_INSTANCE holds only 953. The agent row gets scan status 1 and the scan's time.
		WorkStatusBean s = finished(imports.importDiscoveryScan(gzip(scan), 173));
		assertEquals(1, s.getWorkStatus());
		assertEquals(Arrays.asList(new String[] {"2"}), ServerServiceTest.rows("SELECT PRODUCTS FROM DISCOVERY WHERE AGENT_ID = 474"));
		assertEquals(Arrays.asList(new String[] {"1 2026-12-16 08:30:00"}),
				ServerServiceTest.rows("SELECT SCAN_STATUS || ' ' || LAST_SCAN_TIME FROM AGENT WHERE ID = 474"));
		assertEquals(Arrays.asList(new String[] {"953"}), ServerServiceTest.rows("SELECT PRODUCT_ID FROM PRODUCT_INSTANCE WHERE AGENT_ID = 474"));
		// The same scan for a hostname with no agent fails with its own code, and a single byte
		// that is not gzip data fails with another.
		s = finished(imports.importDiscoveryScan(gzip(scan.replace("omega", "nobody")), 173));
		assertEquals(2, s.getWorkStatus());
		assertEquals("CODIF8053E", s.getStatusCode());
		s = finished(imports.importDiscoveryScan(new byte[] {1}, 173));
		assertEquals("CODIF8114E", s.getStatusCode());
	}
}
