/*
 * Declares the import calls; each failure is a ServiceException carrying a message code and
 * parameters.
 */
package com.ibm.license.mgmt.service;

import com.ibm.license.mgmt.service.beans.WorkStatusBean;

/**
 * Imports of the PVU table, the software catalog and discovery scans, run as scheduled works.
 */
public interface IImportExportService {
	/**
	 * Takes the customer as well as the work id, unlike WorkScheduler.cancelScheduledWork, which
	 * takes the id alone.
	 */
	public boolean cancelImportFile(String workId, long customerId) throws ServiceException;

	/**
	 * Returns a String, the type WorkScheduler uses for work ids.
	 */
	public String getPVUTableImportInProgress() throws ServiceException;

	public String getSoftwareCatalogImportInProgress() throws ServiceException;

	public String getDiscoveryScanImportInProgress() throws ServiceException;

	public WorkStatusBean getImportFileStatus(String workId, long customerId) throws ServiceException;

	/**
	 * The path, bytes and default-location overloads line up with the three sources ImportFileWork
	 * reads: a path, bytes, or an address.
	 */
	public String importPVUTable(String path, long customerOid) throws ServiceException;

	public String importPVUTable(byte[] compressedFile, long customerOid) throws ServiceException;

	public String importPVUTableFromDefaultLocation(long customerOid) throws ServiceException;

	public String importSoftwareCatalog(String path, long customerOid) throws ServiceException;

	public String importSoftwareCatalog(byte[] compressedFile, long customerOid) throws ServiceException;

	public String importSoftwareCatalogFromDefaultLocation(long customerOid) throws ServiceException;

	/**
	 * Takes bytes only; ImportDiscoveryScanWork likewise reads no path or address.
	 */
	public String importDiscoveryScan(byte[] compressedXml, long customerId) throws ServiceException;

	public String getWebsiteWithPVUTable() throws ServiceException;

	public String getWebsiteWithSoftwareCatalog() throws ServiceException;

	public String getCurrentCatalogVersion() throws ServiceException;

	public String getCurrentPVUVersion() throws ServiceException;
}
