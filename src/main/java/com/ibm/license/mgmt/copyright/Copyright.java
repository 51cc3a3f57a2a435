package com.ibm.license.mgmt.copyright;

/**
 * Copyright notice that the classes keep in their COPYRIGHT constants.
 */
public class Copyright {
	public static final String COPYRIGHT_2007 = com.ibm.it.rome.itam.copyright.Copyright.COPYRIGHT_2007;
}
