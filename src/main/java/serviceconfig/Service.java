package serviceconfig;

/**
 * A service entry: configuration, name and path strings.
 */
public class Service extends com.ibm.etools.xmlschema.beans.ComplexType
{
public void setConfiguration(String attrValue)
{
	setAttributeValue("configuration", attrValue);
}

public void setName(String attrValue)
{
	setAttributeValue("name", attrValue);
}

public void setPath(String attrValue)
{
	setAttributeValue("path", attrValue);
}
}
