package serviceconfig;

/**
 * An agent option: type, name and value strings.
 */
public class Option extends com.ibm.etools.xmlschema.beans.ComplexType
{
public void setType(String attrValue)
{
	setAttributeValue("type", attrValue);
}

public void setName(String attrValue)
{
	setAttributeValue("name", attrValue);
}

public void setValue(String attrValue)
{
	setAttributeValue("value", attrValue);
}
}
