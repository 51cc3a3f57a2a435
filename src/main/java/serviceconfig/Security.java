/*
 * Wraps the Security element of the configuration. It holds indexed lists of UserDefinition and
 * GroupDefinition children, plus string attributes for configuration, library, clientAuthenticate,
 * aclEnabled, keyDB and keyDBPasswordStashFile. Every accessor passes its element or attribute
 * name to an inherited ComplexType helper, and the element getters cast the results to the typed
 * wrapper classes.
 */
package serviceconfig;

public class Security extends com.ibm.etools.xmlschema.beans.ComplexType
{

public void setUserDefinition(int index, UserDefinition child)
{
	setElementValue(index, "UserDefinition", child);
}

public UserDefinition getUserDefinition(int index)
{
	// Passes the element name in both leading arguments. The cast works only if the helper returns
	// a UserDefinition for this name.
	return (UserDefinition)getElementValue("UserDefinition",
			"UserDefinition", index);
}

public int getUserDefinitionCount()
{
	return sizeOfElement("UserDefinition");
}

public boolean removeUserDefinition(int index)
{
	return removeElement(index, "UserDefinition");
}

/**
 * GroupDefinition children are indexed apart from UserDefinition children, since
 * getGroupDefinitionCount counts only this name.
 */
public void setGroupDefinition(int index, GroupDefinition child)
{
	setElementValue(index, "GroupDefinition", child);
}

public GroupDefinition getGroupDefinition(int index)
{
	return (GroupDefinition)getElementValue("GroupDefinition",
			"GroupDefinition", index);
}

public int getGroupDefinitionCount()
{
	return sizeOfElement("GroupDefinition");
}

public boolean removeGroupDefinition(int index)
{
	return removeElement(index, "GroupDefinition");
}

public void setConfiguration(String attrValue)
{
	setAttributeValue("configuration", attrValue);
}

public String getConfiguration()
{
	return getAttributeValue("configuration");
}

public boolean removeConfiguration()
{
	return removeAttribute("configuration");
}

public void setLibrary(String attrValue)
{
	setAttributeValue("library", attrValue);
}

public String getLibrary()
{
	return getAttributeValue("library");
}

public boolean removeLibrary()
{
	return removeAttribute("library");
}

public void setClientAuthenticate(String attrValue)
{
	setAttributeValue("clientAuthenticate", attrValue);
}

public String getClientAuthenticate()
{
	return getAttributeValue("clientAuthenticate");
}

public boolean removeClientAuthenticate()
{
	return removeAttribute("clientAuthenticate");
}

/**
 * Flag-like attributes such as aclEnabled and clientAuthenticate are set and returned as strings
 * with no conversion to boolean. Callers must supply and interpret the text themselves.
 */
public void setAclEnabled(String attrValue)
{
	setAttributeValue("aclEnabled", attrValue);
}

public String getAclEnabled()
{
	return getAttributeValue("aclEnabled");
}

public boolean removeAclEnabled()
{
	return removeAttribute("aclEnabled");
}

public void setKeyDB(String attrValue)
{
	setAttributeValue("keyDB", attrValue);
}

public String getKeyDB()
{
	return getAttributeValue("keyDB");
}

public boolean removeKeyDB()
{
	return removeAttribute("keyDB");
}

public void setKeyDBPasswordStashFile(String attrValue)
{
	setAttributeValue("keyDBPasswordStashFile", attrValue);
}

public String getKeyDBPasswordStashFile()
{
	return getAttributeValue("keyDBPasswordStashFile");
}

public boolean removeKeyDBPasswordStashFile()
{
	return removeAttribute("keyDBPasswordStashFile");
}
}
