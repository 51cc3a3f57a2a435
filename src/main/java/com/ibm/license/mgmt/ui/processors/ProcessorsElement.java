/*
 * Constants shared by the processors table bean: the column identifiers, the column count that
 * sizes every row and structure array, the resource bundle name, and the label keys looked up in
 * that bundle.
 */
package com.ibm.license.mgmt.ui.processors;

import com.ibm.license.mgmt.copyright.Copyright;

public interface ProcessorsElement {
	
	public static final String COPYRIGHT = Copyright.COPYRIGHT_2007;

	/**
	 * Must equal the number of columns filled at indexes 0 to 7 in ProcessorsBean.
	 */
	public static final int COLUMN_COUNT = 8;

	public static final String AUIML_FILE = "com.ibm.license.mgmt.ui.processors.Processors";

	public static final String MAIN_PANEL = "PanelMain";

	public static final String TABLE_NAME = ".TableProcessors";

	public static final String BUNDLE_NAME = "com.ibm.license.mgmt.ui.processors.Processors";

	/**
	 * Column identifiers name the table columns, key the columnMapping entries and prefix the
	 * per-row item names.
	 */
	public static final String COLUMN_PROCESSOR_TYPE = "ColumnProcessorType";

	public static final String COLUMN_PROCESSOR_VENDOR = "ColumnProcessorVendor";

	public static final String COLUMN_PROCESSOR_BRAND = "ColumnProcessorBrand";

	public static final String COLUMN_PVU = "ColumnPVU";

	public static final String COLUMN_AGENT_NETWORK_ADDRESS = "ColumnAgentNetworkAddress";

	public static final String COLUMN_NUMBER_OF_PROCESSORS_SRV = "ColumnNoProcessorsSrv";

	public static final String COLUMN_NUMBER_OF_PROCESSORS_AGT = "ColumnNoProcessorsAgt";

	public static final String COLUMN_SERVER_ID = "ColumnServerID";

	/**
	 * Each label key joins panel, table, column and ".TEXT"; for example, KEY_COLUMN_PVU is
	 * "PanelMain.TableProcessors.ColumnPVU.TEXT".
	 */
	public static final String KEY_COLUMN_PROCESSOR_TYPE = MAIN_PANEL
			+ TABLE_NAME + "." + COLUMN_PROCESSOR_TYPE + ".TEXT";

	public static final String KEY_COLUMN_PROCESSOR_VENDOR = MAIN_PANEL
			+ TABLE_NAME + "." + COLUMN_PROCESSOR_VENDOR + ".TEXT";

	public static final String KEY_COLUMN_PROCESSOR_BRAND = MAIN_PANEL
			+ TABLE_NAME + "." + COLUMN_PROCESSOR_BRAND + ".TEXT";

	public static final String KEY_COLUMN_PVU = MAIN_PANEL + TABLE_NAME + "."
			+ COLUMN_PVU + ".TEXT";

	public static final String KEY_COLUMN_AGENT_NETWORK_ADDRESS = MAIN_PANEL
			+ TABLE_NAME + "." + COLUMN_AGENT_NETWORK_ADDRESS + ".TEXT";

	public static final String KEY_COLUMN_NUMBER_OF_PROCESSORS_SRV = MAIN_PANEL
			+ TABLE_NAME + "." + COLUMN_NUMBER_OF_PROCESSORS_SRV + ".TEXT";

	public static final String KEY_COLUMN_NUMBER_OF_PROCESSORS_AGT = MAIN_PANEL
			+ TABLE_NAME + "." + COLUMN_NUMBER_OF_PROCESSORS_AGT + ".TEXT";

	public static final String KEY_COLUMN_SERVER_ID = MAIN_PANEL + TABLE_NAME
			+ "." + COLUMN_SERVER_ID + ".TEXT";
}
