/*
 * Wraps a UserDefinition element, one entry in a Security element's list, with name,
 * authenticationType and authenticationModulePath attributes. Each is stored and returned as a
 * string through inherited ComplexType helpers.
 */
package serviceconfig;

public class UserDefinition extends com.ibm.etools.xmlschema.beans.ComplexType
{

public void setName(String attrValue)
{
	setAttributeValue("name", attrValue);
}

public String getName()
{
	return getAttributeValue("name");
}

public boolean removeName()
{
	return removeAttribute("name");
}

public void setAuthenticationType(String attrValue)
{
	setAttributeValue("authenticationType", attrValue);
}

public String getAuthenticationType()
{
	return getAttributeValue("authenticationType");
}

public boolean removeAuthenticationType()
{
	return removeAttribute("authenticationType");
}

public void setAuthenticationModulePath(String attrValue)
{
	setAttributeValue("authenticationModulePath", attrValue);
}

public String getAuthenticationModulePath()
{
	return getAttributeValue("authenticationModulePath");
}

/**
 * Returns the inherited helper's boolean result for removing this attribute.
 */
public boolean removeAuthenticationModulePath()
{
	return removeAttribute("authenticationModulePath");
}
}
