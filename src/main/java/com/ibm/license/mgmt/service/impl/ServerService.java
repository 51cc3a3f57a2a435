package com.ibm.license.mgmt.service.impl;

import com.ibm.it.rome.itam.copyright.Copyright;
import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.service.IServerService;
import com.ibm.license.mgmt.service.ServiceException;
import com.ibm.license.mgmt.service.beans.MappingRuleBean;
import com.ibm.license.mgmt.service.beans.OperationStatusBean;
import com.ibm.license.mgmt.service.beans.ServerInfoStatusBean;
import com.ibm.license.mgmt.service.beans.ServerParameterBean;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.ConvertCertificateAction;
import com.ibm.tlcm.actions.GetMaxSelectedRowsCountAction;
import com.ibm.tlcm.actions.bundle.GetMappingRuleAction;
import com.ibm.tlcm.actions.bundle.SetMappingRuleAction;
import com.ibm.tlcm.actions.catalog.GetCatalogVersionAction;
import com.ibm.tlcm.actions.data.DataExportAction;
import com.ibm.tlcm.actions.data.DataImportAction;
import com.ibm.tlcm.actions.database.PurgeDatabaseAction;
import com.ibm.tlcm.actions.server.ChangeDBPasswordAction;
import com.ibm.tlcm.actions.server.GetServerConfAction;
import com.ibm.tlcm.actions.server.KeyStoreUpdateAction;
import com.ibm.tlcm.actions.server.LogReloadAction;
import com.ibm.tlcm.actions.server.ServerInfoAction;
import com.ibm.tlcm.actions.server.SetServerConfAction;
import com.ibm.tlcm.actions.server.StatusInfoAction;
import com.ibm.tlcm.actions.vut.GetVUTVersionAction;

import java.util.Date;

/**
 * This class contains functions relating to server.
 * 
 */
public class ServerService implements IServerService {

	/**
	 * Public copyright header.
	 * 
	 */
	public static final String COPYRIGHT = Copyright.COPYRIGHT_2007;
	
	/**
	 * On success each method traces its exit; when execute throws an SlmException the exit entry
	 * is skipped and a converted ServiceException is thrown instead.
	 */
	private static TraceHandler.TraceFeeder trace = new TraceHandler.TraceFeeder(ServerService.class);
	
	/**
	 * The operation converts the p12 certificate into a keystore.
	 * 
	 * @param p12sToConvert a certificate to import in format p12
	 * @param keyStore the keystore
	 * @param keyStorePassword the password to unlock the keystore
	 * @param userAlias the alias owner command 
	 * @param keyPassword passed to the conversion action
	 * @return converted the keystore as byte stream array.
	 */
	public byte[] convertCertificate(byte[] p12sToConvert, String keyStore, String keyStorePassword, String userAlias, boolean keyPassword) throws ServiceException {
		trace.entry("convertCertificate");
		byte[] converted = null;
		// keyPassword is a flag, not a password; it is handed to the action unchanged with the
		// other settings.
		ConvertCertificateAction action = new ConvertCertificateAction(keyStore, keyStorePassword, userAlias, keyPassword);
		action.setp12sToConvert(p12sToConvert);
		try {
			action.execute();
		} catch (SlmException slme) {
			throw ServiceUtility.convertSlmException(slme);
		}
		// Read only after execute succeeds; a failed conversion throws before reaching here.
		converted = action.getConverted();
		trace.exit("convertCertificate");
		return converted;
	}

	/**
	 * Exports data for given entities to an archived xml format.
	 * 
	 * @param entityType
	 *            one of the supported entities for export
	 * @param customerName
	 *            the customer name.
	 * @return archive stream as byte array
	 */
	public byte[] dataExport (int entityType, String customerName) throws ServiceException{
		trace.entry("dataExport");
		DataExportAction act = new DataExportAction();
		act.setCustomerName(customerName);
		act.setEntity(entityType);
		
		try {
			act.execute();
		} catch (SlmException slme) {
			trace.error(slme);
			throw ServiceUtility.convertSlmException(slme);
		}	
		trace.exit("dataExport");
		return act.getExportedXML();
	}

	/**
	 * Imports all data found in the archived xml format.
	 * 
	 * @param archivedStream
	 *            import archive to process
	 * @param customerName
	 *            the customer name.
	 * @return operation summary
	 */
	public OperationStatusBean[] dataImport(byte[] archivedStream, String customerName) throws ServiceException{
		trace.entry("dataImport");
		DataImportAction act = new DataImportAction();
		act.setCustomerName(customerName);
		act.setInputByteStream(archivedStream);
		try {
			act.execute();
		} catch (SlmException slme) {
			trace.error(slme);
			throw ServiceUtility.convertSlmException(slme);
		}
		
		trace.exit("dataImport");
		return act.getOperationStatusBeans();
	}

	/**
	 * Gets server info.
	 * 
	 * @return ServerInfoStatusBean contains ServerInfo and Status.
	 */
	public ServerInfoStatusBean info() throws ServiceException{
		trace.entry("info");
		
		ServerInfoAction act = new ServerInfoAction();
		try {
			act.execute();
		} catch (SlmException slme) {
			trace.error(slme);
			throw ServiceUtility.convertSlmException(slme);
		}
		
		trace.exit("info");
		return act.getServerInfo();
	}

	/**
	 * Forces the update of keystore
	 */
	public void kStoreUpdate() throws ServiceException{
		trace.entry("kStoreUpdate");
		KeyStoreUpdateAction action = new KeyStoreUpdateAction();
		try {
			action.execute();
		} catch (SlmException slme) {
			trace.error(slme);
			throw ServiceUtility.convertSlmException(slme);
		}
		
		trace.exit("kStoreUpdate");
	}
	 
	/**
	 * Forces the update of trace and messages settings
	 */
	public void logReload() throws ServiceException{
		trace.entry("logReload");
		LogReloadAction action = new LogReloadAction();
		try {
			action.execute();
		} catch (SlmException slme) {
			trace.error(slme);
			throw ServiceUtility.convertSlmException(slme);
		}
		
		trace.exit("logReload");
	}
	/**
	 * This method represents a generic data purge event
	 * 
	 * @param age
	 *            the age of the data to purge
	 * @param force
	 *            the operation
	 * @param customerName
	 *            the customer name.
	 */
	public void purgeDatabase(int age, boolean force, String customerName) throws ServiceException{
		trace.entry("purgeDatabase");
		// Constructor order is age, customer name, force, not the parameter order of this method.
		PurgeDatabaseAction action = new PurgeDatabaseAction(age, customerName, force);
		try {
			action.execute();
		} catch (SlmException slme) {
			// jerror records the method name with the exception, as in the other purge overloads.
			trace.jerror("purgeDatabase", slme);
			throw ServiceUtility.convertSlmException(slme);
		}
		trace.exit("purgeDatabase");
	}


	/**
	 * This method represents a generic data purge event
	 * 
	 * @param age
	 *            the age of the data to purge
	 * @param retainCount
	 *            specifies the number of discoveries to retain for each asset
	 * @param customerName
	 *            the customer name.
	 * @param force
	 * 			  indicates if the operation has to be forced
	 */
	public void purgeDatabase(int age, int retainCount, boolean force, String customerName) throws ServiceException{
		trace.entry("purgeDatabase");
		// Constructor order is age, customer name, retain count, force; age and retainCount are
		// both int, so swapping them still compiles.
		PurgeDatabaseAction action = new PurgeDatabaseAction(age, customerName, retainCount, force);
		try {
			action.execute();
		} catch (SlmException slme) {
			trace.jerror("purgeDatabase", slme);
			throw ServiceUtility.convertSlmException(slme);
		}
		trace.exit("purgeDatabase");
	}

	/**
	 * 
	 * @param age
	 *            the age of the data to purge
	 * @param sinceDate
	 *            the date provided, from which we should remove the data.
	 * @param force
	 * 			  indicates if the operation has to be forced
	 * @param customerName
	 *            the customerName.
	 */
	public void purgeDatabase(int age, Date sinceDate, boolean force, String customerName) throws ServiceException{
		trace.entry("purgeDatabase");
		// Both age and sinceDate are passed; which one governs is left to the action.
		PurgeDatabaseAction action = new PurgeDatabaseAction(age, customerName, sinceDate, force);
		try {
			action.execute();
		} catch (SlmException slme) {
			trace.jerror("purgeDatabase", slme);
			throw ServiceUtility.convertSlmException(slme);
		}
		trace.exit("purgeDatabase");
	}

	/**
	 * Retrieves the selected server logs as a single byte array.
	 */
	public byte[] retrieveLogs(boolean extractTraces, boolean extractMessages,
			boolean extractConfiguration, boolean extractEvents, boolean extractWas)
			throws ServiceException {
		trace.entry("retrieveLogs");
		// The try covers the setters as well as execute; exit is traced before the logs are read
		// back.
		try{
			StatusInfoAction action = new StatusInfoAction();
			action.setExtractConfiguration(extractConfiguration);
			action.setExtractEvents(extractEvents);
			action.setExtractMessages(extractMessages);
			action.setExtractTraces(extractTraces);
			// All five flags go to the action; with every flag false the action still runs.
			action.setExtractWAS(extractWas);
			action.execute();
			trace.exit("retrieveLogs");
			return action.getLogsAsByteArray();
		} catch(SlmException slme){
			trace.error(slme);
			throw ServiceUtility.convertSlmException(slme);	
		}
	}

	/**
	 * Returns what the action reports for confKey; the result is null only if the action returns
	 * null.
	 */
	public ServerParameterBean[] getServerConf(String confKey) throws ServiceException {
		trace.entry("getServerConf");
		ServerParameterBean[] result = null;
		try{
			GetServerConfAction action = new GetServerConfAction();
			action.setKeyName(confKey);
			action.execute();
			// Exit is traced before the list is read; a failed execute skips both.
			trace.exit("getServerConf");
			result = action.getServerParametersList();
		} catch(SlmException slme){
			trace.error(slme);
			throw ServiceUtility.convertSlmException(slme);	
		}
		return result;
	}

	/**
	 * Stores confVal under confKey through the action; neither value is checked here.
	 */
	public void setServerConf(String confKey, String confVal) throws ServiceException {
		trace.entry("setServerConf");
		try{
			SetServerConfAction action = new SetServerConfAction();
			action.setKeyName(confKey);
			action.setKeyValue(confVal);
			action.execute();
		} catch(SlmException slme){
			trace.error(slme);
			throw ServiceUtility.convertSlmException(slme);	
		}
		trace.exit("setServerConf");
	}

	/**
	 * Export one and only one bundle with its mapping for a
	 * selected entity depending on the boolean attribute
	 * includeMapping.
	 * This method will use the <code>DataExportAction</code>
	 * class in order to perform the export. It will set the
	 * parameters and call the <code>execute()</code> method in the
	 * class <code>DataExportAction</code>
	 * @param entity 
	 * the entity to be exported.
	 * @param customerName
	 * the name of the customer to be exported. 
	 * @param includeMapping 
	 * true if the mapping must be exported.
	 */
	public byte[] exportConfMapping(final long entity, final String customerName, final boolean includeMapping) throws ServiceException {
		trace.entry("exportConfMapping");
		
		DataExportAction act = new DataExportAction();
		act.setCustomerName(customerName);
		// Unlike dataExport, the entity is a long and goes through setBundleEntity together with
		// includeMapping.
		act.setBundleEntity(entity,includeMapping);
		
		try {
			act.execute();
		} catch (SlmException slme) {
			trace.error(slme);
			throw ServiceUtility.convertSlmException(slme);
		}	
		
		trace.exit("exportConfMapping");
		return act.getExportedXML();
	}

	/**
	 * Import one and only one bundle with its mapping.
	 * This method will use the <code>DataImportAction</code> class
	 * in order to perform the import . It will set the parameters
	 * and call the <code>execute()</code> method in the
	 * class <code>DataImportAction</code>
	 * 
	 * @param archivedStream
	 * import archive to process
	 * @param customerName
	 * not used, the import runs without a customer name.
	 * @param prodIdenTypeId 
	 * true to use the external ID , false to use the ID.
	 */
	public void importConfMapping(final byte[] archivedStream, final String customerName, final boolean prodIdenTypeId) throws ServiceException {
		trace.entry("importConfMapping");
		
		DataImportAction act = new DataImportAction();
		act.setInputByteStream(archivedStream);
		// true selects matching by external ID, false by internal ID, as the parameter doc states.
		act.setUseExtId(prodIdenTypeId);
		// The customerName argument is ignored; this import always runs with no customer name.
		act.setCustomerName(null);
		// Limits the archive to a single file, matching the one-bundle contract above.
		act.setAllowOneFileOnly(true);
		try {
			act.execute();
		} catch (SlmException slme) {
			trace.error(slme);
			throw ServiceUtility.convertSlmException(slme);
		}

		trace.exit("importConfMapping");
	}

	/**
	 * 
	 * @param authentication user name and password separated by a new line
	 * @param newPassword
	 */
	public void setDatabasePassword(final String authentication, final String newPassword)
			throws ServiceException {
		trace.entry("setDatabasePassword");

		// Both stay null unless authentication holds at least two lines.
		String userName = null, userPassword = null;
		if (authentication != null) {
			// Splits on line feed only. Example: "admin\nsecret" gives user "admin" and password
			// "secret"; lines after the second are ignored, and a "\r\n" separator leaves "\r" at
			// the end of the user name.
			String[] authenticationSplitted = authentication.split("\n");
			// A single line, or "admin\n" whose trailing empty part split drops, leaves both
			// fields null and the action receives nulls.
			if (authenticationSplitted.length > 1) {
				userName = authenticationSplitted[0];
				userPassword = authenticationSplitted[1];
			}
		}

		ChangeDBPasswordAction changeDBPasswordAction = new ChangeDBPasswordAction();
		changeDBPasswordAction.setUserName(userName);
		changeDBPasswordAction.setUserPassword(userPassword);
		changeDBPasswordAction.setNewPassword(newPassword);
		try {
			// Runs outside a transaction, unlike every other action in this class.
			changeDBPasswordAction.executeNoTransaction();
		} catch (SlmException slme) {
			trace.error(slme);
			throw ServiceUtility.convertSlmException(slme);
		}

		trace.exit("setDatabasePassword");
	}

	/**
	 * 
	 * @param userName
	 * @param userPassword
	 * @param newPassword
	 */
	public void setDatabasePassword(final String userName, final String userPassword, final String newPassword)
			throws ServiceException {
		// Same action as the single-string form, with user name and password already separate.
		trace.entry("setDatabasePassword");

		ChangeDBPasswordAction changeDBPasswordAction = new ChangeDBPasswordAction();
		changeDBPasswordAction.setUserName(userName);
		changeDBPasswordAction.setUserPassword(userPassword);
		changeDBPasswordAction.setNewPassword(newPassword);
		try {
			changeDBPasswordAction.executeNoTransaction();
		} catch (SlmException slme) {
			trace.error(slme);
			throw ServiceUtility.convertSlmException(slme);
		}

		trace.exit("setDatabasePassword");
	}
	
	/**
	 * Sets mapping rule.
	 * @param ruleName
	 * @param enabled
	 * @param organizationName
	 * @throws ServiceException
	 */
	public void setMappingRule(final String ruleName, final boolean enabled, final String organizationName) throws ServiceException {
		trace.entry("setMappingRule");
		
		SetMappingRuleAction action = new SetMappingRuleAction();
		action.setRuleName(ruleName);
		action.setEnabled(enabled);
		action.setOrganizationName(organizationName);
		try {
			action.execute();
		} catch (SlmException slme) {
			trace.error(slme);
			throw ServiceUtility.convertSlmException(slme);
		}
		
		trace.exit("setMappingRule");
	}
	
	/**
	 * Returns status of mapping rule.
	 * @param ruleId
	 * @param organizationName
	 * @throws ServiceException
	 * @return the mapping rule
	 */
	public MappingRuleBean getMappingRuleStatus(final String ruleId, final String organizationName) throws ServiceException {
		trace.entry("getMappingRuleStatus");
		
		GetMappingRuleAction action = new GetMappingRuleAction();
		action.setOrganizationName(organizationName);
		// ruleId is passed as the rule name, the same key setMappingRule uses.
		action.setRuleName(ruleId);
		try {
			action.execute();
		} catch (SlmException slme) {
			trace.error(slme);
			throw ServiceUtility.convertSlmException(slme);
		}
		
		trace.exit("getMappingRuleStatus");
		return action.getMappingRuleBean();
	}
	
	/**
	 * Returns the maximum number of rows which can be contained in a UI table
	 * @return the maximum number of rows for a UI table
	 * @throws ServiceException 
	 */
	public int getMaxAllowedSelectedRowsCount() throws ServiceException {
		trace.entry("getMaxAllowedSelectedRowsCount");
		GetMaxSelectedRowsCountAction action = new GetMaxSelectedRowsCountAction();
		try {
			action.execute();
		} catch (SlmException slme) {
			trace.jerror("getMaxAllowedSelectedRowsCount", slme);
			throw ServiceUtility.convertSlmException(slme);
		}
		trace.exit("getMaxAllowedSelectedRowsCount");
		return action.getMaxSelectedRowsCount();
	}

	/**
	 * @see com.ibm.license.mgmt.service.IServerService#getPVUTableVersion()
	 */
	public Date getPVUTableVersion() throws ServiceException {
		trace.entry("getPVUTableVersion");

		final GetVUTVersionAction executable = new GetVUTVersionAction();
		Date vutVersion = null;
		try {
			executable.execute();
			// Read inside the try, so the date is fetched only after a successful execute; null is
			// returned only if the action reports none.
			vutVersion = executable.getVUTVersion();
		} catch (SlmException slme) {
			// Only a fixed message is traced; the exception itself reaches the caller as a
			// converted ServiceException.
			trace.jdata("getPVUTableVersion", "Error while executing action");
			throw ServiceUtility.convertSlmException(slme);
		}

		trace.exit("getPVUTableVersion");
		return vutVersion;
	}

	/**
	 * @see com.ibm.license.mgmt.service.IServerService#getSWCatalogVersion()
	 */
	public Date getSWCatalogVersion() throws ServiceException {
		trace.entry("getSWCatalogVersion");

		final GetCatalogVersionAction executable = new GetCatalogVersionAction();
		Date catalogVersion = null;
		try {
			executable.execute();
			// Same pattern as getPVUTableVersion: fixed trace message on failure, date read only
			// after a successful execute.
			catalogVersion = executable.getCatalogVersion();
		} catch (SlmException slme) {
			trace.jdata("getSWCatalogVersion", "Error while executing action");
			throw ServiceUtility.convertSlmException(slme);
		}

		trace.exit("getSWCatalogVersion");
		return catalogVersion;
	}
	
}
