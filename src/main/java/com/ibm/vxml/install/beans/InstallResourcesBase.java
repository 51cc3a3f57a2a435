/*
 * Base for resource tables: subclasses override getContents with key/value rows, and getValue does
 * a linear search over those rows.
 */
package com.ibm.vxml.install.beans;

public abstract class InstallResourcesBase
{
	
	/**
	 * Subclasses must override this, because getValue calls length on the result and the null
	 * returned here would fail.
	 */
	public Object[][] getContents()
	{
		return null;	
	}

	public String getValue(String key) 
	{
		String value = "";
		Object[][] contents = getContents();
		// The loop never breaks, so with duplicate keys the last matching row wins, and an unknown
		// key returns the empty string.
		for (int i = 0; i < contents.length; i++) {
			if (key.compareTo((String)contents[i][0]) == 0) {
				value = (String)contents[i][1];
			}
		}
		return value;
	}
}
