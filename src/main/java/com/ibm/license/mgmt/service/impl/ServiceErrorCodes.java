/*
 * Defines the string error codes of the service API as constants, in two blocks: reporting codes
 * first, then codes for customers, agents, archives, purge, import, schedules, divisions and
 * discovery parsing. Each value shares one prefix and ends in "E", and every value in the list is
 * distinct.
 */
package com.ibm.license.mgmt.service.impl;

import com.ibm.license.mgmt.copyright.Copyright;

/**
 * Error codes for the service API.
 * <p>
 * Interface fields are implicitly public, static and final; the modifiers here add nothing.
 */
public interface ServiceErrorCodes {
	final static String COPYRIGHT = Copyright.COPYRIGHT_2007;

	/**
	 * The list is not in numeric order (8046 follows 8010 here, and 8011 follows 8046), so scan
	 * every value before choosing a new one to keep codes unique.
	 */
	final static String REPORT_NULL_ARGUMENT_NOT_ALLOWED = "CODIF8001E";		// reporting API
	final static String REPORT_INVALID_PERIOD_SELECTED = "CODIF8002E";
	final static String REPORT_TOO_LONG_PERIOD_SELECTED = "CODIF8003E";
	final static String REPORT_START_DATE_BEFORE_SIGNED_REPORT_END_DATE = "CODIF8004E";
	final static String REPORT_PERIOD_NOT_UNIQUE = "CODIF8005E";
	final static String REPORT_STILL_RUNNING	= "CODIF8010E";		
	final static String REPORT_PERIOD_IN_THE_FUTURE = "CODIF8046E";
	/**
	 * This code sits in the report block, but only its name ties it to a group; placement has no
	 * effect on the value.
	 */
	final static String CANNOT_RETRIEVE_VUT_VERSION = "CODIF8011E";
	final static String REPORT_CANNOT_DELETE_SIGNED_REPORT = "CODIF8062E";
	final static String REPORT_ALREADY_SIGNED			= "CODIF8099E";
	final static String REPORT_CANNOT_BE_SIGNED			= "CODIF8100E";
	final static String REPORT_BEING_SIGNED				= "CODIF8107E";
	final static String REPORT_CANNOT_START_BEFORE_SYSTEM_INSTALLATION_DATE = "CODIF8108E";
	final static String REPORT_SIGNING_SECURITY_ERROR	= "CODIF8117E";
	
	
	/**
	 * The second block mixes areas, and its numbers interleave with the first block's (8034 here,
	 * 8046 above), so uniqueness has to be checked across both.
	 */
	final static String NOT_EXISTING_CUSTOMER_PROVIDED = "CODIF8034E";
	final static String CANNOT_RETRIEVE_MAX_AGENT_INACTIVITY = "CODIF8026E";
	final static String CANNOT_PARSE_MAX_AGENT_INACTIVITY = "CODIF8027E";
	final static String AGENT_ID_NOT_FOUND = "CODIF8032E";
	final static String AGENT_HOSTNAME_NOT_FOUND = "CODIF8053E";
	final static String AGENT_CUSTOMER_ID_DOESNT_MATCH = "CODIF8045E";
	final static String ZIP_EXTRACT_IO_ERROR = "CODIF8028E";	
	final static String ZIP_CREATE_IO_ERROR = "CODIF8029E";
	final static String SECURITY_KEYSTORE_UPDATE_FAILED = "CODIF8030E";
	final static String BUNDLE_MAPPING_RULE_NOT_FOUND = "CODIF8031E";
	final static String PURGE_DATABASE_FAILED = "CODIF8033E";	
	/**
	 * The two too-late purge codes differ only by the not-forced wording, which matches the force
	 * flag the purge calls accept.
	 */
	final static String PURGE_DATABASE_TOO_LATE_NOT_FORCED = "CODIF8057E";	
	final static String PURGE_DATABASE_TOO_LATE = "CODIF8058E";	
	final static String PURGE_DATABASE_NO_SIGNED_REPORTS = "CODIF8036E";
	final static String PURGE_DATABASE_AGE_IN_FUTURE = "CODIF8073E";
	final static String PURGE_DATABASE_DISCOVERY_NO_DATE = "CODIF8077E";
	final static String DATA_IMPORT_NO_FILES_INCLUDED = "CODIF8037E";	
	final static String DATA_IMPORT_FAILED = "CODIF8038E";
	final static String DATA_IMPORT_ONE_FILE_ALLOWED = "CODIF8039E";
	final static String DATA_IMPORT_FILTERED_OUT_ENTITIES = "CODIF8123E";
	final static String EXPORTED_DATA_DONT_EXIST = "CODIF8044E";
	final static String DATABASE_PASSWORD_INVALID = "CODIF8043E";
	final static String AGENT_VERSION_NOT_SUPPORTED = "CODIF8047E";
	final static String REPORT_XML_PARSE_ERROR = "CODIF8050E";
	final static String REPORT_XML_COULD_NOT_BE_ACCESSED = "CODIF8051E";
	final static String SCHEDULE_INVALID_IN_DB = "CODIF8052E";
	final static String SCHEDULE_CANNOT_START_IN_PAST = "CODIF8065E";
	final static String SCHEDULE_TOO_BIG_FREQUENCY_SELECTED = "CODIF8066E";
	final static String SCHEDULE_INVALID_FREQ_PARAMETERS_PROVIDED = "CODIF8067E";
	/**
	 * Singular and plural wordings of the same condition have separate codes (8068 and 8092), so a
	 * caller must pick one by count.
	 */
	final static String SCHEDULE_START_DATE_TOO_LATE_SINGULAR = "CODIF8068E";
	final static String SCHEDULE_START_DATE_TOO_LATE_PLURAL = "CODIF8092E";
	final static String AGENT_INELIGIBLE_FOR_REMOTE_SCAN = "CODIF8071E";
	final static String AGENT_ALREADY_ASSIGNED_TO_REMOTE_SCAN = "CODIF8072E";
	final static String DUPLICATE_AGENTS = "CODIF8055E";	
	final static String LOG_RELOAD_FAILED = "CODIF8060E";
	final static String DIVISION_NOT_FOUND = "CODIF8054E";
	final static String DUPLICATE_DIVISION = "CODIF8087E";
	final static String DIVISION_NOT_DELETED = "CODIF8088E";	
	final static String DELTA_NO_DATA_FOR_CURRENT_REPORT = "CODIF8093E";	
	final static String DELTA_NO_SIGNED_REPORTS = "CODIF8095E";
	/**
	 * 8094 is listed after 8095; do not assume adjacent lines hold consecutive numbers.
	 */
	final static String DELTA_NO_DATA_FOR_LAST_SIGNED_REPORT = "CODIF8094E";
	final static String VALUE_MUST_BE_A_NUMBER = "CODIF8086E";
	final static String PURGE_INVALID_ARGUMENT = "CODIF8075E";
	final static String REPORT_DELTA_NOT_AVAILABLE = "CODIF8110E";	
	final static String REPORT_DATA_NOT_AVAILABLE = "CODIF8118E";	
	final static String DISCOVERY_XML_PARSE_BL_ERROR = "CODIF8111E";
	final static String DISCOVERY_XML_PARSE_VALIDATION_ERROR = "CODIF8112E";
	/**
	 * The line-numbered variant of the validation error has its own code, distinct from the plain
	 * one above it.
	 */
	final static String DISCOVERY_XML_PARSE_VALIDATION_ERROR_LINE = "CODIF8113E";
	final static String DISCOVERY_XML_PARSE_OTHER_ERROR = "CODIF8114E";

	
}
