/*
 * Seeds customer 1 with three processor rows through a raw JDBC connection, commits them and
 * returns the connection to the pool. It then asks the processor service for that customer's rows,
 * filtered on PVU and sorted by PVU, and prints one tab-separated line per row and then the
 * matching count. Any ServiceException from the calls in the try block is printed with its message
 * code and class.
 */
import com.ibm.it.rome.itam.utils.integration.dao.db2.DB2TransactionManager;
import com.ibm.license.mgmt.service.IProcessorService;
import com.ibm.license.mgmt.service.ServiceException;
import com.ibm.license.mgmt.service.ServiceFactory;
import com.ibm.license.mgmt.service.beans.ProcessorBean;
import com.ibm.license.mgmt.service.filters.ProcessorsFilters;

import java.sql.Connection;
import java.sql.Statement;

/**
 * Example of the licence-management library: puts a customer's processors into the database (the agents would
 * report them) and prints its processors report through the processor service, the rows with
 * at least the PVU given as argument (default 0), largest first.
 */
public class ProcessorsReport {
	public static void main(String[] args) throws Exception {
		Connection c = DB2TransactionManager.openConnection();
		Statement s = c.createStatement();
		s.execute("MERGE INTO CUSTOMER KEY (ID) VALUES (1, 'Example customer')");
		// Deleting the customer's rows first means every run starts from the same three rows
		// instead of piling up copies.
		s.execute("DELETE FROM PROCESSORS WHERE CUSTOMER_ID = 1");
		s.execute("INSERT INTO PROCESSORS VALUES (1, 'Xeon', 'VendorI', 'X5400', 50, '192.0.2.10', 2, 1.0, 'web-1'),"
				+ " (1, 'P6', 'VendorP', 'P6+', 120, '192.0.2.20', 4, 4.0, 'db-1'),"
				+ " (1, 'Opteron', 'VendorA', 'O2200', 50, '192.0.2.30', 2, 2.0, 'app-1')");
		// openConnection turns auto-commit off, so without this commit the rows would not be
		// committed before the connection goes back to the pool.
		c.commit();
		DB2TransactionManager.releaseConnection(c);

		IProcessorService service = ServiceFactory.getProcessorService();
		ProcessorsFilters filters = new ProcessorsFilters();
		// With no argument the threshold is 0 and all three rows pass; with argument 60 only the
		// P6 row (120) passes. A non-numeric argument throws NumberFormatException out of main
		// after the rows are already committed.
		filters.addFilter("processors.pvu", ">=", Long.valueOf(args.length > 0 ? args[0] : "0"));
		// false means descending, so the 120 row prints first, then the two rows of 50.
		filters.addSort("processors.pvu", false);
		try {
			ProcessorBean[] rows = service.getProcessorsInInfrastructure(1, filters);
			System.out.println("server\ttype\tvendor\tbrand\tPVU\tagent IP\tsrv\tagt");
			for (int i = 0; i < rows.length; i++)
				System.out.println(rows[i].getServerId() + "\t" + rows[i].getProcessorType() + "\t" + rows[i].getProcessorVendor()
						+ "\t" + rows[i].getProcessorBrand() + "\t" + rows[i].getPvu() + "\t" + rows[i].getAgentIP() + "\t"
						+ rows[i].getNoProcessorsSrv() + "\t" + rows[i].getNoProcessorsAgt());
			System.out.println(service.getProcessorsInInfrastructure_count(1, filters) + " rows");
			// Customer 2 gets no rows here; a ServiceException from this call, or from an earlier
			// one, lands in the catch below.
			service.getProcessorsInInfrastructure(2);
		} catch (ServiceException e) {
			System.out.println("Customer 2: " + e.getMessageCode() + " (" + e.getClass().getName() + ")");
		}
	}
}
