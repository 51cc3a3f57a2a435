package com.ibm.it.rome.itam.copyright;

/**
 * Copyright notices that the classes keep in their COPYRIGHT constants.
 */
public class Copyright {
	public static final String COPYRIGHT_2001 = "(C) Copyright 2001,2008. All rights reserved.";
	public static final String COPYRIGHT_2007 = "(C) Copyright 2007,2008. All rights reserved.";
}
