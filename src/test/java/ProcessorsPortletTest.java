/*
 * Exercises BasePortlet and ProcessorsBean. The portlet test passes dynamic proxies as portal
 * requests and responses, which answer from a map and log every call, and checks that parameters
 * set in processAction are written out by doView. The bean tests fill CUSTOMER and PROCESSORS rows
 * for customer 1 with plain SQL, then page, sort and filter the table through the bean and read
 * the messages it reported to its UserTaskManager; the rows are deleted in finally.
 */
import static org.junit.Assert.*;

import com.ibm.it.rome.itam.utils.integration.dao.db2.DB2TransactionManager;
import com.ibm.license.mgmt.ui.BasePortlet;
import com.ibm.license.mgmt.ui.processors.ProcessorsBean;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnNumberFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskInformation;
import com.ibm.ui.framework.UserTaskManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.junit.Test;

/** The processors portlet and its table bean (customer 1) on the database. */
public class ProcessorsPortletTest {

	/** A request or response of the portal: answers the methods in the map, records the calls. */
	static Object portal(Class type, final Map answers, final List calls) {
		// Each call is logged as the method name plus its first argument; a method missing from
		// the map returns null, so only void or object-returning methods may be called on these
		// proxies.
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				calls.add(m.getName() + (args == null ? "" : " " + args[0]));
				return answers.get(m.getName());
			}
		});
	}

	@Test
	public void portletRendersWhatTheActionSet() throws Exception {
		BasePortlet portlet = new BasePortlet();
		Map params = Collections.singletonMap("sort", new String[] {"ColumnPVU"});
		List calls = new ArrayList();
		portlet.processAction((ActionRequest) portal(ActionRequest.class, Collections.singletonMap("getParameterMap", params), calls),
				(ActionResponse) portal(ActionResponse.class, new HashMap(), calls));
		// Index 1 takes for granted that one recorded call, on the request, comes before the
		// response's setRenderParameters carrying the same map.
		assertEquals("setRenderParameters " + params, calls.get(1));
		StringWriter page = new StringWriter();
		Map answers = new HashMap();
		answers.put("getParameterMap", params);
		answers.put("getWriter", new PrintWriter(page));
		portlet.doView((RenderRequest) portal(RenderRequest.class, answers, calls),
				(RenderResponse) portal(RenderResponse.class, answers, calls));
		assertEquals("<ul><li>sort=ColumnPVU</li></ul>", page.toString());
	}

	/**
	 * Each statement uses its own connection and commits, so the rows are visible to the
	 * connections the bean opens.
	 */
	private static void sql(String statement) throws Exception {
		Connection c = DB2TransactionManager.openConnection();
		c.createStatement().execute(statement);
		c.commit();
		DB2TransactionManager.releaseConnection(c);
	}

	private static String row(ItemDescriptor[] r) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < r.length; i++)
			sb.append(r[i].getValue()).append(i < r.length - 1 ? "," : "");
		return sb.toString();
	}

	private static List texts(UserTaskManager utm) {
		List l = new ArrayList();
		for (int i = 0; i < utm.getTaskInformation().size(); i++)
			l.add(((TaskInformation) utm.getTaskInformation().get(i)).getText());
		return l;
	}

	@Test
	public void pageSortedAndFilteredFromTheDatabase() throws Exception {
		sql("INSERT INTO CUSTOMER VALUES (1, 'First')");
		try {
			// The filter below drops only srv-1, whose 1.0 is under 2, leaving 3; sorting by PVU
			// descending gives srv-2 (120), srv-4 (100), srv-3 (50), so the first page of 2 holds
			// srv-2 and srv-4 and the next starts with srv-3.
			sql("INSERT INTO PROCESSORS VALUES (1, 'Xeon', 'VendorI', 'X5400', 50, '10.9.0.1', 2, 1.0, 'srv-1'),"
					+ " (1, 'P6', 'VendorP', 'P6+', 120, '10.9.0.2', 4, 4.0, 'srv-2'),"
					+ " (1, 'Opteron', 'VendorA', 'O2200', 50, '10.9.0.3', 2, 2.5, 'srv-3'),"
					+ " (1, 'Power', 'VendorP', 'P5', 100, '10.9.0.4', 8, 8.0, 'srv-4')");
			ProcessorsBean bean = new ProcessorsBean(Locale.ENGLISH);
			UserTaskManager utm = new UserTaskManager();
			bean.setUtm(utm);
			assertEquals("Processor vendor", bean.getTableProcessorsRowStructure()[0].getTitle());
			bean.load();
			bean.setTableProcessorsSortCriteria(new ColumnSortDescriptor[] {new ColumnSortDescriptor("ColumnPVU", false),
					new ColumnSortDescriptor("ColumnServerID", true)});
			bean.setTableProcessorsFilterCriteria(new ColumnFilterDescriptor[] {
					new ColumnNumberFilterDescriptor("ColumnNoProcessorsAgt", ">=", 2)});
			bean.setTableProcessorsRowsToBeRetrieved(0, 2);
			assertEquals("VendorP,P6+,P6,120,4.0,10.9.0.2,4,srv-2", row(bean.getTableProcessorsRowAt(0)));
			// Item names carry the row index after the column name.
			assertEquals("ColumnPVU1", bean.getTableProcessorsRowAt(1)[3].getName());
			assertEquals(100, bean.getTableProcessorsRowAt(1)[3].getValue());
			bean.setTableProcessorsRowsToBeRetrieved(2, 2);
			assertEquals("srv-3", bean.getTableProcessorsRowAt(2)[7].getValue());
			assertEquals(3, bean.getTableProcessorsFilteredRowCount());
			// The unfiltered count still includes all four rows.
			assertEquals(4, bean.getTableProcessorsRowCount());
			assertEquals(3, bean.getTableProcessorsRowStatus());
			// A successful load and page fetch report nothing to the task manager.
			assertEquals(Collections.EMPTY_LIST, texts(utm));
		} finally {
			// Runs even when an assertion fails, deleting the processor rows before the customer
			// row.
			sql("DELETE FROM PROCESSORS WHERE CUSTOMER_ID = 1");
			sql("DELETE FROM CUSTOMER WHERE ID = 1");
		}
	}

	@Test
	public void serviceErrorsGoToTheUserTaskManager() {
		ProcessorsBean bean = new ProcessorsBean(Locale.ENGLISH);
		UserTaskManager utm = new UserTaskManager();
		bean.setUtm(utm);
		// No rows were prepared here; load and paging return without throwing, and the failures
		// show up as status 1, a row count of 0 and two messages in utm.
		bean.load();
		bean.setTableProcessorsRowsToBeRetrieved(0, 10);
		assertEquals(1, bean.getTableProcessorsRowStatus());
		assertEquals(0, bean.getTableProcessorsRowCount());
		// The empty page gives an empty row, not an index failure.
		assertEquals(8, bean.getTableProcessorsRowAt(3).length);
		// The messages are listed in the order the bean reported them.
		assertEquals(java.util.Arrays.asList(new String[] {"CODIF8034E [1]", "CODUI7003E"}), texts(utm));
	}
}
