package com.ibm.tlcm.actions.vut;

import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.GetControlValueAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The version date of the PVU table last imported (control value VUT_VERSION, yyyy-MM-dd); null when none
 * was imported.
 */
public class GetVUTVersionAction extends GetControlValueAction {
	private Date version;

	public Date getVUTVersion() {
		return version;
	}

	protected void doAction() throws SlmException {
		setName("VUT_VERSION");
		super.doAction();
		try {
			version = getValue() == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(getValue());
		} catch (ParseException e) {
			throw new SlmException("CODIF8011E", new Object[] {getValue()});
		}
	}
}
