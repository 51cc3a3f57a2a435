package com.ibm.vxml.install.beans;

public abstract class InstallResourcesBase
{
	
	public Object[][] getContents()
	{
		return null;	
	}

	/**
	 * Returns the last row whose key matches, or "" when none does; needs a non-null key and an
	 * overriding getContents.
	 */
	public String getValue(String key) 
	{
		String OBJSTRING = "";
		Object[][] InstallResources = getContents();
		for (int i = 0; i < InstallResources.length; i++) {
			if (key.compareTo((String)InstallResources[i][0]) == 0) {
				OBJSTRING = (String)InstallResources[i][1];
			}
		}
		return OBJSTRING;
	}
}
