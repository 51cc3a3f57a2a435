/*
 * Backs the paged processors table of a UI panel. It turns the table's sort and filter criteria
 * into a ProcessorsFilters object. It then asks the processor service for the count of all rows,
 * the count of filtered rows and one page of ProcessorBean records, and turns each record into an
 * eight-cell row of item descriptors. load() must run before any page is requested, because it
 * creates the row list and resets the status and message queue. Messages go straight to the
 * UserTaskManager when one is set; otherwise they wait in a queue that is flushed after each page
 * load.
 */
package com.ibm.license.mgmt.ui.processors;

import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.copyright.Copyright;
import com.ibm.license.mgmt.service.IProcessorService;
import com.ibm.license.mgmt.service.ServiceException;
import com.ibm.license.mgmt.service.ServiceFactory;
import com.ibm.license.mgmt.service.beans.ProcessorBean;
import com.ibm.license.mgmt.service.filters.ProcessorsFilters;
import com.ibm.license.mgmt.ui.report.ReportException;
import com.ibm.license.mgmt.ui.report.ReportLinkGroup;
import com.ibm.license.mgmt.ui.report.ReportSupport;
import com.ibm.license.mgmt.ui.util.ColumnDoubleFilterDescriptor;
import com.ibm.license.mgmt.ui.util.InlineMessageHelper;
import com.ibm.license.mgmt.ui.util.TablePagingHelper;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnNumberFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.DoubleItemDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.IntegerItemDescriptor;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.StringItemDescriptor;
import com.ibm.ui.framework.TaskInformation;
import com.ibm.ui.framework.UserTaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class ProcessorsBean implements DataBean, ProcessorsElement {
	
	static final String COPYRIGHT = Copyright.COPYRIGHT_2007;

	/**
	 * Rows of the currently loaded page, each with COLUMN_COUNT cells in the order of the table
	 * structure; created by load() and refilled on every page request.
	 */
	private List<ItemDescriptor[]> m_idTableProcessors;

	private ColumnDescriptor[] m_cdTableProcessorsStructure;

	/**
	 * Last filter criteria received from the UI; a non-empty array suppresses the empty-inventory
	 * message in loadNumberOfAllRows.
	 */
	private ColumnFilterDescriptor[] m_cfdTableProcessors;

	private ColumnSortDescriptor[] m_csdTableProcessors;

	/**
	 * Row status returned to the UI: 1 is set on each failure path, 2 while rows are being built,
	 * and 3 after load(), after a finished page or after an empty unfiltered result.
	 */
	private int tableStatus;

	private Locale locale;

	private ResourceBundle bundle;

	/**
	 * Messages held while no UserTaskManager is set; an entry equal to one already queued is not
	 * added again.
	 */
	private List<TaskInformation> messageQueue;

	private UserTaskManager utm;

	/**
	 * Maps each UI column name to a service-side key, passed to TablePagingHelper when sort and
	 * filter criteria are converted.
	 */
	private HashMap<String, String> columnMapping;

	private ReportLinkGroup reportLinkGroup;

	/**
	 * Sort, filter and selected-row state sent to the service for the page and filtered-count
	 * queries; created once in the constructor and updated in place by the setters.
	 */
	private ProcessorsFilters currentFilters;

	private int numberOfFilteredRows;

	private int numberOfAllRows;

	/**
	 * Page size from the last setTableProcessorsRowsToBeRetrieved call, used to map absolute row
	 * indexes onto the loaded page.
	 */
	private int rowCount;

	private static TraceHandler.TraceFeeder trace = 
		new TraceHandler.TraceFeeder(ProcessorsBean.class);

	private IProcessorService service;

	/**
	 * The bundle is loaded before createProcessorsTableStructure because the column titles are
	 * read from it; a missing bundle or key makes construction fail with a
	 * MissingResourceException.
	 */
	public ProcessorsBean(Locale locale) {
		this.locale = locale;
		this.bundle = ResourceBundle.getBundle(
				ProcessorsElement.BUNDLE_NAME, locale);
		this.columnMapping = getColumnMapping();
		this.service =
			ServiceFactory.getProcessorService();
		this.messageQueue = new ArrayList<TaskInformation>();
		this.m_cdTableProcessorsStructure =
			createProcessorsTableStructure();

		this.currentFilters =
			new ProcessorsFilters();
	}

	public void setUtm(UserTaskManager utm) {
		this.utm = utm;
	}

	/**
	 * Builds a new map on each call with one entry for each of the eight table columns, so every
	 * column that can be sorted or filtered has a service-side key.
	 */
	public HashMap<String, String> getColumnMapping() {
		final HashMap<String, String> columnMapping = new HashMap<String, String>();
		columnMapping.put(ProcessorsElement.COLUMN_NUMBER_OF_PROCESSORS_SRV,
			"processors.no_processors_srv");
		columnMapping.put(ProcessorsElement.COLUMN_NUMBER_OF_PROCESSORS_AGT,
			"processors.no_processors_agt");
		columnMapping.put(ProcessorsElement.COLUMN_AGENT_NETWORK_ADDRESS,
			"processors.agent_ip");
		columnMapping.put(ProcessorsElement.COLUMN_PROCESSOR_BRAND,
			"processors.brand");
		columnMapping.put(ProcessorsElement.COLUMN_PROCESSOR_TYPE,
			"processors.type");
		columnMapping.put(ProcessorsElement.COLUMN_PROCESSOR_VENDOR,
			"processors.vendor");
		columnMapping.put(ProcessorsElement.COLUMN_PVU,
			"processors.pvu");
		columnMapping.put(ProcessorsElement.COLUMN_SERVER_ID,
			"processors.server_id");
		return columnMapping;
	}

	public List<TaskInformation> getMessageQueue() {
		return messageQueue;
	}

	// --- Table of Processors
	public void setTableProcessorsSortCriteria(
			ColumnSortDescriptor[] columns) {
		// Criteria are first serialized into the report link group and the download link is
		// refreshed. A ReportException only becomes an inline message and does not stop the new
		// sort from being stored and converted into currentFilters.
		trace.entry("setTableProcessorsSortCriteria");
		try {
			ReportSupport.serializeTableSortCriteria(
					"processors", columns, 
					reportLinkGroup);
			refreshGroupReportLinks();
		}
		catch (ReportException ex) {
			addTaskInformation(
					InlineMessageHelper.createTaskInformation(
							ex.getErrorCode(),
							ex.getTextParameters(), locale));
		}
		m_csdTableProcessors = columns;
		// Column names are traced only for a non-empty array; for example, two columns give "0: [
		// ColumnPVU ], 1: [ ColumnServerID ], ".
		if (columns != null && columns.length > 0) {
			StringBuffer sb = new StringBuffer();
			for ( int i = 0; i < columns.length; i++ ) {
				ColumnSortDescriptor c = columns[i];
				sb.append(i + ": [ " + c.getColumnName() + " ], ");
			}
			trace.jtrace("setTableProcessorsSortCriteria", sb.toString());
		}

		// Sorting takes effect on the next page load, since only currentFilters is updated here.
		TablePagingHelper.convertTableSortCriteria(
				currentFilters, m_csdTableProcessors, columnMapping);

		trace.exit("setTableProcessorsSortCriteria");
	}

	public ColumnSortDescriptor[] getTableProcessorsSortCriteria() {
		return m_csdTableProcessors;
	}

	public void setTableProcessorsFilterCriteria(
			ColumnFilterDescriptor[] filterDescriptors) {
		trace.entry("setTableProcessorsFilterCriteria");
		try {
			// As with sorting, a serialization failure is reported, but the filters are still
			// stored and applied.
			ReportSupport.serializeTableFilterCriteria(
					"processors",
					filterDescriptors, reportLinkGroup);
			refreshGroupReportLinks();
		}	 catch (ReportException ex) {
			addTaskInformation(InlineMessageHelper.createTaskInformation(
					ex.getErrorCode(), ex.getTextParameters(),
					locale));
		}
		this.m_cfdTableProcessors = filterDescriptors;
		if (filterDescriptors != null && filterDescriptors.length > 0) {
			StringBuffer sb = new StringBuffer();
			for ( int i = 0; i < filterDescriptors.length; i++ ) {
				ColumnFilterDescriptor c = filterDescriptors[i];
				sb.append(i + ": [ " + c.getColumnName() + " ], ");
			}
			trace.jtrace("setTableProcessorsFilterCriteria", sb.toString());
		}

		// The agent processor count column holds double values, so its number filter is rewrapped
		// as a ColumnDoubleFilterDescriptor before conversion. The descriptor for that column must
		// be a ColumnNumberFilterDescriptor, and only the first match is replaced. The replacement
		// is written into the caller's array, so getTableProcessorsFilterCriteria returns the
		// wrapped descriptor.
		if (null != m_cfdTableProcessors && m_cfdTableProcessors.length > 0) {
			for (int i = 0; i < m_cfdTableProcessors.length; i++) {
				if (ProcessorsElement.COLUMN_NUMBER_OF_PROCESSORS_AGT.equals(
						m_cfdTableProcessors[i].getColumnName())) {
					m_cfdTableProcessors[i] = new ColumnDoubleFilterDescriptor(
							(ColumnNumberFilterDescriptor) m_cfdTableProcessors[i]);
					break;
				}
			}
		}
		TablePagingHelper.convertTableFilterCriteria(
				currentFilters, m_cfdTableProcessors, columnMapping);
		trace.exit("setTableProcessorsFilterCriteria");
	}

	public ColumnFilterDescriptor[] getTableProcessorsFilterCriteria() {
		return m_cfdTableProcessors;
	}

	/**
	 * Queries the service on every call with the current filters; nothing is cached.
	 */
	public int getTableProcessorsFilteredRowCount() {
		loadNumberOfFilteredRows();
		return numberOfFilteredRows;
	}

	/**
	 * On a ServiceException the error is traced and reported, and the count falls back to 0.
	 */
	private void loadNumberOfFilteredRows() {
		final IProcessorService service = 
			ServiceFactory.getProcessorService();

		trace.jtrace("loadNumberOfFilteredRows()", 
				"Invoking BL method to load info about number of fitlered rows to be displayed in Processors panel table.");

		try {
			numberOfFilteredRows = service.getProcessorsInInfrastructure_count(
					1L, currentFilters);
		}
		catch (final ServiceException ex) {
			trace.jerror("loadNumberOfFilteredRows", ex);
			addTaskInformation(
			InlineMessageHelper.createTaskInformation(
							ex.getMessageCode(), ex.getMessageParameters(), locale));

			numberOfFilteredRows = 0;
		}
	}

	/**
	 * Requests one page: offset and limit go into currentFilters, the row list is reloaded, and
	 * then any messages queued while utm was null are passed to it. load() must have run first,
	 * since loadDataIntoTheTable clears m_idTableProcessors.
	 */
	public void setTableProcessorsRowsToBeRetrieved(int offset, int limit) {
		trace.entry("setTableProcessorsRowsToBeRetrieved");

		trace.jtrace("setTableProcessorsRowsToBeRetrieved()", 
				"Retrieving data from db to display " 
				+ limit + " rows starting with row index " + offset);

		rowCount = limit;
		
		// Clearing earlier messages before the load keeps only those raised for this page.
		if ( utm != null ) {
			utm.removeAllTaskInformation();
		}
		currentFilters.setSelectedRows(offset, limit);

		loadDataIntoTheTable();
		

		if (utm != null) {
			trace.jtrace("setTableProcessorsRowsToBeRetrieved", "adding messages from message queue to the User Task Manager");
			InlineMessageHelper.addMessagesToUserTaskManager(utm, messageQueue);
		}
		else
		{
			trace.jtrace("setTableProcessorsRowsToBeRetrieved", "due to null User Task Manager, messages are not added directly to the UTM.");
		}
		trace.exit("setTableProcessorsRowsToBeRetrieved");
	}

	private void loadDataIntoTheTable() {
		trace.jtrace(
				"loadDataIntoTheTable()", "Loading data from BL/DB to the table");
		ProcessorBean[] processors = null;
		// The list is cleared before the query, so a failed call leaves no rows and
		// getTableProcessorsRowAt then reports the error.
		m_idTableProcessors.clear();
		try {
			processors = service.getProcessorsInInfrastructure(
					1L,
					currentFilters);
		}
		catch (ServiceException ex) {
			addTaskInformation(
					InlineMessageHelper.createTaskInformation(
							ex.getMessageCode(), ex.getMessageParameters(), locale));
			tableStatus = 1;
			return;
		}

		if (processors == null) {
			trace.jlog("loadDataIntoTheTable()", "Internal error. NULL processors bean!");
			tableStatus = 1;
		} else {
			trace.jtrace(
					"loadDataIntoTheTable()", "Received "
							+ processors.length + " processor beans.");

			// An empty result with no filters set gets an information message. An empty result
			// under filters falls through to the loop, adds no rows and ends with status 3.
			if (processors.length == 0 && currentFilters.getFilters() == null) {
				trace.jtrace("loadDataIntoTheTable()", "No processors found!");

				addTaskInformation(
						InlineMessageHelper.createTaskInformation(
								"CODUI0029I", null, locale));

				tableStatus = 3;
			}  
			else {
				tableStatus = 2;
				for (int i = 0; i < processors.length; i++) {
					ItemDescriptor[] row = createProcessorsTableRow(processors[i], i);
					m_idTableProcessors.add(row);
				}
				tableStatus = 3;
			}
		}
	}

	public void setTableProcessorsSelection(int[] cis)
		throws IllegalUserDataException {
	}

	public int[] getTableProcessorsSelection() {
		return null;
	}

	public void setTableProcessorsRowAt(int ri,
			ItemDescriptor[] ids) throws IllegalUserDataException {
	}

	/**
	 * Example: with a page size of 25 and a page loaded at offset 25, absolute row 37 gives 37 %
	 * 25 = 12, the thirteenth loaded row; this relies on offsets being multiples of the page size.
	 * With no rows loaded, it reports an error and returns a row of COLUMN_COUNT null cells.
	 */
	public ItemDescriptor[] getTableProcessorsRowAt(int ri) {
		if (m_idTableProcessors.size() == 0) {
			trace.jtrace("getTableProcessorsRowAt()", "System is trying to display " +
			"row with index " + ri + " that doesn't exist. Probably there was an error " +
			"while loading data for current page of the table. Internal error!");
			addTaskInformation(
					InlineMessageHelper.createTaskInformation(
							"CODUI7003E", null, locale));
			tableStatus = 1;
			return new ItemDescriptor[COLUMN_COUNT];
		}
		// the absolute row index is mapped into the currently loaded page
		return m_idTableProcessors.get(ri % rowCount);
	}

	/**
	 * Counts all processors regardless of filters, because the service is called with null
	 * filters; queried on every call.
	 */
	public int getTableProcessorsRowCount() {
		loadNumberOfAllRows();
		return numberOfAllRows;
	}

	private void loadNumberOfAllRows() {
		final IProcessorService service = 
			ServiceFactory.getProcessorService();

		trace.jtrace("loadNumberOfAllRows()", 
				"Invoking BL method to load info about number of all rows to be displayed in Processors panel table.");

		try {
			numberOfAllRows = service.getProcessorsInInfrastructure_count(
					1L, null);
			trace.jlog("loadNumberOfAllRows", " number of all rows is: " + numberOfAllRows);

			// The empty-inventory message is raised only when no filter criteria are set.
			if (numberOfAllRows == 0) {
				if (m_cfdTableProcessors == null ||
						m_cfdTableProcessors.length == 0) {
					addTaskInformation(
							InlineMessageHelper.createTaskInformation(
									"CODUI0029I", null, locale));
				}
			}
		}
		catch (final ServiceException ex) {
			addTaskInformation(
					InlineMessageHelper.createTaskInformation(
							ex.getMessageCode(),
							ex.getMessageParameters(), locale));

			trace.jerror("loadNumberOfAllRows", ex);
			numberOfAllRows = 0;
		}
	}

	public int getTableProcessorsRowStatus() {
		return tableStatus;
	}

	public ColumnDescriptor[] getTableProcessorsRowStructure() {
		return m_cdTableProcessorsStructure;
	}

	public Capabilities getCapabilities() {
		return null;
	}

	public void verifyChanges() throws IllegalUserDataException {
	}

	/**
	 * Must precede the first page request because it creates m_idTableProcessors; the sort, filter
	 * and page-size state in currentFilters and rowCount is kept.
	 */
	public void load() {
		trace.entry("load");

		if ( utm != null ) {
			utm.removeAllTaskInformation();
		}

		m_idTableProcessors = new ArrayList<ItemDescriptor[]>();
		messageQueue.clear();

		tableStatus = 3;

		trace.exit("load");
	}

	/**
	 * The column order here fixes the cell positions used by createProcessorsTableRow. The three
	 * numeric columns (PVU and both processor counts) pass 1 as the last argument, and the text
	 * columns pass 0.
	 */
	private ColumnDescriptor[] createProcessorsTableStructure() {
		ColumnDescriptor[] structure = new ColumnDescriptor[COLUMN_COUNT];

		structure[0] = new ColumnDescriptor(
				ProcessorsElement.COLUMN_PROCESSOR_VENDOR, 
				bundle.getString(
						KEY_COLUMN_PROCESSOR_VENDOR), 
						true, 0);

		structure[1] = new ColumnDescriptor(
				ProcessorsElement.COLUMN_PROCESSOR_BRAND, 
				bundle.getString(
						KEY_COLUMN_PROCESSOR_BRAND), 
						true, 0);

		structure[2] = new ColumnDescriptor(
				ProcessorsElement.COLUMN_PROCESSOR_TYPE, 
				bundle.getString(
						KEY_COLUMN_PROCESSOR_TYPE), 
						true, 0);

		structure[3] = new ColumnDescriptor(
				ProcessorsElement.COLUMN_PVU, 
				bundle.getString(KEY_COLUMN_PVU), 
				true, 1);

		structure[4] = new ColumnDescriptor(
				ProcessorsElement.COLUMN_NUMBER_OF_PROCESSORS_AGT, 
				bundle.getString(
						KEY_COLUMN_NUMBER_OF_PROCESSORS_AGT), 
						true, 1);

		structure[5] = new ColumnDescriptor(
				ProcessorsElement.COLUMN_AGENT_NETWORK_ADDRESS, 
				bundle.getString(
						KEY_COLUMN_AGENT_NETWORK_ADDRESS), 
						true, 0);

		structure[6] = new ColumnDescriptor(
				ProcessorsElement.COLUMN_NUMBER_OF_PROCESSORS_SRV, 
				bundle.getString(
						KEY_COLUMN_NUMBER_OF_PROCESSORS_SRV), 
						true, 1);

		structure[7] = new ColumnDescriptor(
				ProcessorsElement.COLUMN_SERVER_ID, 
				bundle.getString(
						KEY_COLUMN_SERVER_ID), 
						true, 0);
		return structure;
	}

	/**
	 * Cells follow the column order of createProcessorsTableStructure, and each item name is the
	 * column name plus the row index within the page; for example, "ColumnPVU3" is the PVU cell of
	 * row 3.
	 */
	private ItemDescriptor[] createProcessorsTableRow(
			ProcessorBean processorBean, int index) {

		ItemDescriptor[] newTableLine = new ItemDescriptor[COLUMN_COUNT];

		String processorType = processorBean.getProcessorType();
		long pvu = processorBean.getPvu();
		int noProcessorsSrv = processorBean.getNoProcessorsSrv();
		double noProcessorsAgt = processorBean.getNoProcessorsAgt();
		String processorBrand = processorBean.getProcessorBrand();
		String processorVendor = processorBean.getProcessorVendor();
		String agentIP = processorBean.getAgentIP();
		String serverId = processorBean.getServerId();

		newTableLine[0] = new StringItemDescriptor(
				ProcessorsElement.COLUMN_PROCESSOR_VENDOR + 
				Integer.toString(index), processorVendor);

		newTableLine[1] = new StringItemDescriptor(
				ProcessorsElement.COLUMN_PROCESSOR_BRAND + 
				Integer.toString(index), processorBrand);

		newTableLine[2] = new StringItemDescriptor(
				ProcessorsElement.COLUMN_PROCESSOR_TYPE + 
				Integer.toString(index), processorType);

		newTableLine[3] = new IntegerItemDescriptor(
				ProcessorsElement.COLUMN_PVU + Integer.toString(index), 
				(int) pvu);

		newTableLine[4] = new DoubleItemDescriptor(
				ProcessorsElement.COLUMN_NUMBER_OF_PROCESSORS_AGT + 
				Integer.toString(index), noProcessorsAgt);

		newTableLine[5] = new StringItemDescriptor(
				ProcessorsElement.COLUMN_AGENT_NETWORK_ADDRESS + 
				Integer.toString(index), agentIP);

		newTableLine[6] = new IntegerItemDescriptor(
				ProcessorsElement.COLUMN_NUMBER_OF_PROCESSORS_SRV + 
				Integer.toString(index), noProcessorsSrv);

		newTableLine[7] = new StringItemDescriptor(
				ProcessorsElement.COLUMN_SERVER_ID + Integer.toString(index), 
				serverId);

		return newTableLine;
	}

	public void save() {
	}

	/**
	 * With a UserTaskManager, the message is shown at once and duplicates are removed there.
	 * Without one, it is queued unless an equal message is already queued, and the next page
	 * request flushes it.
	 */
	private void addTaskInformation(final TaskInformation taskInfo) {
		if (utm != null) {
			utm.addTaskInformation(taskInfo);
			InlineMessageHelper.removeDuplicateMessages(utm);
		}
		else {
			if (!messageQueue.contains(taskInfo)) {
				messageQueue.add(taskInfo);
			}
		}
	}
	/**
	 * Refreshes the download link element so it picks up newly serialized criteria; without a utm,
	 * only a log entry is written.
	 */
	private void refreshGroupReportLinks() {
		if (utm != null) {
			utm.refreshElement("DOWNLOAD_REPORT_LINK");
		}
		else {
			trace.jlog("refreshGroupReportLinks()", 
					"Report links not refreshed due to null UserTaskManager!");
		}
	}
	public ReportLinkGroup getReportLinkGroup() {
		return reportLinkGroup;
	}

	/**
	 * Criteria set before this call were serialized into the previous group, not this one.
	 */
	public void setReportLinkGroup(ReportLinkGroup linkGroup) {
		this.reportLinkGroup = linkGroup;
	}
}
