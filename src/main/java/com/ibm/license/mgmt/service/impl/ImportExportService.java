/*
 * Starts imports of PVU tables, software catalogs and discovery scans by building a work object,
 * handing it to the WorkScheduler and returning the work id the scheduler assigns. PVU imports
 * then block in waitForAll until that one work ends, while catalog and discovery imports return as
 * soon as the work is scheduled, so callers poll getImportFileStatus or call cancelImportFile with
 * the id. The default-location imports first resolve the newest file by running
 * GetPVUAndCatalogWebsiteAction with a directory, file regex and date format read from system
 * properties. Every SlmException is traced and rethrown as a ServiceException through
 * ServiceUtility.convertSlmException.
 */
package com.ibm.license.mgmt.service.impl;

import com.ibm.it.rome.itam.copyright.Copyright;
import com.ibm.it.rome.slm.system.SlmSystem;
import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.scheduler.WorkScheduler;
import com.ibm.license.mgmt.scheduler.works.ImportDiscoveryScanWork;
import com.ibm.license.mgmt.scheduler.works.ImportFileWork;
import com.ibm.license.mgmt.scheduler.works.ImportPVUTableWork;
import com.ibm.license.mgmt.scheduler.works.ImportSoftwareCatalogWork;
import com.ibm.license.mgmt.service.IImportExportService;
import com.ibm.license.mgmt.service.ServiceException;
import com.ibm.license.mgmt.service.beans.WorkStatusBean;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.GetControlValueAction;
import com.ibm.tlcm.actions.GetPVUAndCatalogWebsiteAction;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Implementation of {@link IImportExportService} local interface.
 * <p>
 * Each import schedules a work item on the WorkScheduler and returns its work id. Callers pass
 * that id to getImportFileStatus or cancelImportFile.
 */
public class ImportExportService implements IImportExportService {
	
	public static final String COPYRIGHT = Copyright.COPYRIGHT_2007;
	
	/**
	 * Trace feeder
	 */
	private TraceHandler.TraceFeeder trace = new TraceHandler.TraceFeeder(this.getClass());
	
	/**
	 * The work scheduler.
	 */
	private WorkScheduler workScheduler;
	
	/**
	 * Creates a new instance.
	 */
	public ImportExportService() {
		// The scheduler is fetched once here and every method of this instance reuses it.
		workScheduler = WorkScheduler.getInstance();
	}
	
	/**
	 * @see IImportExportService#cancelImportFile(String, long)
	 */
	public boolean cancelImportFile(String workId, long customerId) throws ServiceException {
		trace.entry("cancelImportFile");
		// The result is whatever cancelScheduledWork reports for this id; no status lookup is done
		// before cancelling.
		boolean isCancelled = workScheduler.cancelScheduledWork(workId);
		trace.exit("cancelImportFile");
		return isCancelled;
	}

	/**
	 * @see IImportExportService#getPVUTableImportInProgress()
	 */
	public String getPVUTableImportInProgress() throws ServiceException {
		trace.entry("getPVUTableImportInProgress");
		// The work type is looked up by its fully qualified class name given as a literal, so
		// moving or renaming ImportPVUTableWork would not update this string and the lookup would
		// stop matching.
		String workId = workScheduler.getInstanceInProgress("com.ibm.license.mgmt.scheduler.works.ImportPVUTableWork");
		trace.exit("getPVUTableImportInProgress");
		return workId;
	}

	/**
	 * @see IImportExportService#getSoftwareCatalogImportInProgress()
	 */
	public String getSoftwareCatalogImportInProgress() throws ServiceException {
		trace.entry("getSoftwareCatalogImportInProgress");
		// Same lookup as the PVU one, keyed on the software catalog work class name.
		String workId = workScheduler.getInstanceInProgress("com.ibm.license.mgmt.scheduler.works.ImportSoftwareCatalogWork");
		trace.exit("getSoftwareCatalogImportInProgress");
		return workId;
	}

	/**
	 * @see IImportExportService#getDiscoveryScanImportInProgress()
	 */
	public String getDiscoveryScanImportInProgress() throws ServiceException {
		trace.entry("getDiscoveryScanImportInProgress");
		// Same lookup again, keyed on the discovery scan work class name.
		String workId = workScheduler.getInstanceInProgress("com.ibm.license.mgmt.scheduler.works.ImportDiscoveryScanWork");
		trace.exit("getDiscoveryScanImportInProgress");
		return workId;
	}

	/**
	 * @see IImportExportService#getImportFileStatus(String, long)
	 */
	public WorkStatusBean getImportFileStatus(String workId, long customerId) throws ServiceException {
		trace.entry("getImportFileStatus");
		// The bean is filled field by field from the scheduler's StatusBean; the raw status goes
		// through getWorkStatusMapping so callers see the service's status values, and an unknown
		// id surfaces as a converted SlmException.
		WorkStatusBean result = new WorkStatusBean();
		try {
			WorkScheduler.StatusBean status = workScheduler.getWorkStatus(workId);
			result.setProgress(status.getProgress());
			result.setStatusCode(status.getStatusMessageCode());
			result.setStatusCodeParams(status.getStatusMessageParams());
			result.setWorkStatus(ServiceUtility.getWorkStatusMapping(status.getStatus()));
		} catch (SlmException e) {
			trace.jerror("getImportFileStatus", e);
			throw ServiceUtility.convertSlmException(e);
		}
		trace.exit("getImportFileStatus");
		return result;
	}

	/**
	 * @see IImportExportService#importPVUTable(String, long)
	 */
	public String importPVUTable(String path, long customerOid) throws ServiceException {
		trace.entry("importPVUTable(String path, long customerOid)");
		String workId = null;
		// The path-based PVU import only sets the path; the byte-array overload below differs only
		// in calling setCompressedFile instead.
		ImportPVUTableWork work = new ImportPVUTableWork();
		work.setPath(path);
		try {
			workId = workScheduler.scheduleWork(work, customerOid);
			// waitForAll takes a collection, so the single new id is wrapped in a one-element
			// list.
			Collection<String> workIds = new ArrayList<String>();
			workIds.add(workId);
			// Blocking here with the largest int timeout means this method returns only after the
			// scheduler stops waiting, so the returned id normally refers to a finished work
			// rather than a running one.
			workScheduler.waitForAll(workIds, Integer.MAX_VALUE);
		} catch (SlmException e) {
			trace.jerror("importPVUTable(String path, long customerOid)", e);
			throw ServiceUtility.convertSlmException(e);
		}
		trace.exit("importPVUTable(String path, long customerOid)");
		return workId;
	}

	/**
	 * @see com.ibm.license.mgmt.service.IImportExportService#importPVUTable(byte[], long)
	 */
	public String importPVUTable(byte[] compressedFile, long customerOid)
			throws ServiceException {
		trace.entry("importPVUTable(byte[] compressedFile, long customerOid)");
		String workId = null;
		// Same schedule-and-wait sequence as the path overload, with the work reading its input
		// from the compressed bytes.
		ImportPVUTableWork work = new ImportPVUTableWork();
		work.setCompressedFile(compressedFile);
		try {
			workId = workScheduler.scheduleWork(work, customerOid);
			Collection<String> workIds = new ArrayList<String>();
			workIds.add(workId);
			workScheduler.waitForAll(workIds, Integer.MAX_VALUE);
		} catch (SlmException e) {
			trace.jerror("importPVUTable(byte[] compressedFile, long customerOid)", e);
			throw ServiceUtility.convertSlmException(e);
		}
		trace.exit("importPVUTable(byte[] compressedFile, long customerOid)");
		return workId;
	}

	/**
	 * @see IImportExportService#importPVUTableFromDefaultLocation(long)
	 */
	public String importPVUTableFromDefaultLocation(long customerOid) throws ServiceException {
		trace.entry("importPVUTableFromDefaultLocation");
		String workId = null;
		
		// The three properties describe where to look and how to choose a file: the remote
		// directory, the regex a file name must match, and the date format used to compare
		// candidate files.
		SlmSystem slmSystem = SlmSystem.getInstance();
		String website = slmSystem.getProperty("websiteWithPVUs");
		String regex = slmSystem.getProperty("regexOfFileWithPVU");
		String dateFormat = slmSystem.getProperty("dateFormatInPVUFile");
		
		String address = null;
		try {
			GetPVUAndCatalogWebsiteAction getPVUAndCatalogWebsiteAction = new GetPVUAndCatalogWebsiteAction();
			getPVUAndCatalogWebsiteAction.setFtpDirectory(website);
			getPVUAndCatalogWebsiteAction.setFileRegex(regex);
			getPVUAndCatalogWebsiteAction.setDateFormat(dateFormat);
			// The action runs outside a transaction and must run before getWebsite, since the
			// address is only available after execution; a failure here aborts the import before
			// anything is scheduled.
			getPVUAndCatalogWebsiteAction.executeNoTransaction();
			address = getPVUAndCatalogWebsiteAction.getWebsite();
			// The work is held as ImportFileWork because setAddress is called through that base
			// type; the object is still an ImportPVUTableWork.
			ImportFileWork work = new ImportPVUTableWork();
			work.setAddress(address);
			workId = workScheduler.scheduleWork(work, customerOid);
			Collection<String> workIds = new ArrayList<String>();
			workIds.add(workId);
			workScheduler.waitForAll(workIds, Integer.MAX_VALUE);
		} catch (SlmException e) {
			trace.jerror("importPVUTableFromDefaultLocation", e);
			throw ServiceUtility.convertSlmException(e);
		}
		trace.exit("importPVUTableFromDefaultLocation");
		return workId;
	}
	
	/**
	 * @see IImportExportService#importSoftwareCatalog(String, long)
	 */
	public String importSoftwareCatalog(String path, long customerOid) throws ServiceException {
		trace.entry("importSoftwareCatalog");
		String workId = null;
		ImportSoftwareCatalogWork work = new ImportSoftwareCatalogWork();
		work.setPath(path);

		try {
			// Unlike the PVU imports, catalog imports do not wait; the id comes back while the
			// work may still be queued or running.
			workId = workScheduler.scheduleWork(work, customerOid);
		} catch (SlmException e) {
			trace.jerror("importSoftwareCatalog", e);
			throw ServiceUtility.convertSlmException(e);
		}
		trace.exit("importSoftwareCatalog");
		return workId;
	}

	/**
	 * @see com.ibm.license.mgmt.service.IImportExportService#importSoftwareCatalog(byte[], long)
	 */
	public String importSoftwareCatalog(byte[] compressedFile, long customerOid)
			throws ServiceException {
		trace.entry("importSoftwareCatalog");
		String workId = null;
		ImportSoftwareCatalogWork work = new ImportSoftwareCatalogWork();
		// Same as the path overload except the work reads the catalog from the compressed bytes.
		work.setCompressedFile(compressedFile);
		try {
			workId = workScheduler.scheduleWork(work, customerOid);
		} catch (SlmException e) {
			trace.jerror("importSoftwareCatalog", e);
			throw ServiceUtility.convertSlmException(e);
		}
		trace.exit("importSoftwareCatalog");
		return workId;
	}

	/**
	 * @see IImportExportService#importSoftwareCatalogFromDefaultLocation(long)
	 */
	public String importSoftwareCatalogFromDefaultLocation(long customerOid) throws ServiceException {
		trace.entry("importSoftwareCatalogFromDefaultLocation");
		String workId = null;
		URL url = null;
		
		SlmSystem slmSystem = SlmSystem.getInstance();
		String website = slmSystem.getProperty("websiteWithCatalogs");
		String regex = slmSystem.getProperty("regexOfFileWithCatalog");
		String dateFormat = slmSystem.getProperty("dateFormatInCatalogFile");
		
		try {
			GetPVUAndCatalogWebsiteAction getPVUAndCatalogWebsiteAction = new GetPVUAndCatalogWebsiteAction();
			getPVUAndCatalogWebsiteAction.setFtpDirectory(website);
			getPVUAndCatalogWebsiteAction.setFileRegex(regex);
			getPVUAndCatalogWebsiteAction.setDateFormat(dateFormat);
			getPVUAndCatalogWebsiteAction.executeNoTransaction();
			// The catalog work takes a URL, so the resolved location is read with getWebsiteAsURL
			// rather than as the address string used for PVU tables.
			url = getPVUAndCatalogWebsiteAction.getWebsiteAsURL();
			ImportSoftwareCatalogWork work = new ImportSoftwareCatalogWork();
			work.setUrl(url);
			workId = workScheduler.scheduleWork(work, customerOid);
		} catch (SlmException e) {
			trace.jerror("importSoftwareCatalogFromDefaultLocation", e);
			throw ServiceUtility.convertSlmException(e);
		}
		trace.exit("importSoftwareCatalogFromDefaultLocation");
		return workId;
	}
	
	/**
	 * @see IImportExportService#importDiscoveryScan(byte[], long)
	 */
	public String importDiscoveryScan(byte[] compressedXml, long customerId) throws ServiceException {
		trace.entry("importDiscoveryScan");
		String workId = null;
		ImportDiscoveryScanWork work = new ImportDiscoveryScanWork();
		work.setCompressedXML(compressedXml);
		// The customer id goes both onto the work itself and to scheduleWork, so the work carries
		// it while it runs.
		work.setCustomerId(customerId);
		
		try {
			workId = workScheduler.scheduleWork(work, customerId);
		} catch (SlmException e) {
			trace.jerror("importDiscoveryScan", e);
			throw ServiceUtility.convertSlmException(e);
		}
		
		trace.exit("importDiscoveryScan");
		return workId;
	}

	/**
	 * @see IImportExportService#getWebsiteWithPVUTable()
	 */
	public String getWebsiteWithPVUTable() throws ServiceException {
		trace.entry("getWebsiteWithPVUTable");
		// Returns the configured directory property as stored, not the specific file that the
		// default-location import would resolve.
		String website = SlmSystem.getInstance().getProperty(
				"websiteWithPVUs");
		trace.exit("getWebsiteWithPVUTable");
		return website;
	}

	/**
	 * @see IImportExportService#getWebsiteWithSoftwareCatalog()
	 */
	public String getWebsiteWithSoftwareCatalog() throws ServiceException {
		trace.entry("getWebsiteWithSoftwareCatalog");
		String website = SlmSystem.getInstance()
				.getProperty("websiteWithCatalogs");
		trace.exit("getWebsiteWithSoftwareCatalog");
		return website;
	}
	
	/**
	 * @see IImportExportService#getCurrentCatalogVersion()
	 */
	public String getCurrentCatalogVersion() throws ServiceException {
		trace.entry("getCurrentCatalogVersion()");
		
		GetControlValueAction action = new GetControlValueAction();
		// The catalog version is read from the control value named CATALOG_VERSION, as the PVU
		// version below.
		action.setName("CATALOG_VERSION");
		String value = null;
		try {
			// The value is read from the action only after execute succeeds; on failure the
			// exception is converted and no value is returned.
			action.execute();
			value = action.getValue();
		} catch (SlmException e) {
			trace.jerror("getCurrentCatalogVersion()", e);
			throw ServiceUtility.convertSlmException(e);
		}
		
		trace.exit("getCurrentCatalogVersion()");
		return value;
	}
	
	/**
	 * @see IImportExportService#getCurrentPVUVersion()
	 */
	public String getCurrentPVUVersion() throws ServiceException {
		trace.entry("getCurrentPVUVersion()");
		
		GetControlValueAction action = new GetControlValueAction();
		// Same read as the catalog version, using the control value named VUT_VERSION.
		action.setName("VUT_VERSION");
		String value = null;
		try {
			action.execute();
			value = action.getValue();
		} catch (SlmException e) {
			trace.jerror("getCurrentPVUVersion()", e);
			throw ServiceUtility.convertSlmException(e);
		}
		
		trace.exit("getCurrentPVUVersion()");
		return value;
		
	}
}
