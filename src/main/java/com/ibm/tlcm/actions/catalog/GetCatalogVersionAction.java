package com.ibm.tlcm.actions.catalog;

import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.GetControlValueAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The version date of the software catalog last imported (control value CATALOG_VERSION, yyyy-MM-dd); null when none
 * was imported.
 */
public class GetCatalogVersionAction extends GetControlValueAction {
	private Date version;

	public Date getCatalogVersion() {
		return version;
	}

	protected void doAction() throws SlmException {
		setName("CATALOG_VERSION");
		super.doAction();
		try {
			version = getValue() == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(getValue());
		} catch (ParseException e) {
			throw new SlmException("CODIF8011E", new Object[] {getValue()});
		}
	}
}
