/*
 * Declares server administration calls, each failing with ServiceException; customers and
 * organizations are named by String here, not by numeric id.
 */
package com.ibm.license.mgmt.service;

import com.ibm.license.mgmt.service.beans.MappingRuleBean;
import com.ibm.license.mgmt.service.beans.OperationStatusBean;
import com.ibm.license.mgmt.service.beans.ServerInfoStatusBean;
import com.ibm.license.mgmt.service.beans.ServerParameterBean;

import java.util.Date;

/**
 * Administration of the server: certificates, data export and import, purge, logs, configuration.
 */
public interface IServerService {
	/**
	 * Takes and returns raw bytes; keyPassword is a boolean flag rather than a String.
	 */
	public byte[] convertCertificate(byte[] p12sToConvert, String keyStore, String keyStorePassword, String userAlias, boolean keyPassword) throws ServiceException;

	public byte[] dataExport(int entityType, String customerName) throws ServiceException;

	public OperationStatusBean[] dataImport(byte[] archivedStream, String customerName) throws ServiceException;

	public ServerInfoStatusBean info() throws ServiceException;

	public void kStoreUpdate() throws ServiceException;

	public void logReload() throws ServiceException;

	/**
	 * The three purge overloads share age, force and customerName; they differ only in an added
	 * retain count or since date.
	 */
	public void purgeDatabase(int age, boolean force, String customerName) throws ServiceException;

	public void purgeDatabase(int age, int retainCount, boolean force, String customerName) throws ServiceException;

	public void purgeDatabase(int age, Date sinceDate, boolean force, String customerName) throws ServiceException;

	public byte[] retrieveLogs(boolean extractTraces, boolean extractMessages, boolean extractConfiguration, boolean extractEvents, boolean extractWas) throws ServiceException;

	/**
	 * Returns an array for one confKey, while setServerConf sets a single String value.
	 */
	public ServerParameterBean[] getServerConf(String confKey) throws ServiceException;

	public void setServerConf(String confKey, String confVal) throws ServiceException;

	public byte[] exportConfMapping(long entity, String customerName, boolean includeMapping) throws ServiceException;

	public void importConfMapping(byte[] archivedStream, String customerName, boolean prodIdenTypeId) throws ServiceException;

	/**
	 * Two overloads: one takes a single authentication String, the other a user name and password,
	 * both with the new password.
	 */
	public void setDatabasePassword(String authentication, String newPassword) throws ServiceException;

	public void setDatabasePassword(String userName, String userPassword, String newPassword) throws ServiceException;

	public void setMappingRule(String ruleName, boolean enabled, String organizationName) throws ServiceException;

	public MappingRuleBean getMappingRuleStatus(String ruleId, String organizationName) throws ServiceException;

	public int getMaxAllowedSelectedRowsCount() throws ServiceException;

	/**
	 * Returns a Date, while IImportExportService.getCurrentPVUVersion returns a String.
	 */
	public Date getPVUTableVersion() throws ServiceException;

	/**
	 * Likewise a Date, against getCurrentCatalogVersion's String.
	 */
	public Date getSWCatalogVersion() throws ServiceException;
}
