/*
 * Wraps a Parameter element with value and position attributes, both kept as strings. Position is
 * not parsed as a number here, and each accessor delegates to an inherited ComplexType helper.
 */
package serviceconfig;

public class Parameter extends com.ibm.etools.xmlschema.beans.ComplexType
{

public Parameter()
{	super();
}

public void setValue(String attrValue)
{
	setAttributeValue("value", attrValue);
}

public String getValue()
{
	return getAttributeValue("value");
}

public boolean removeValue()
{
	return removeAttribute("value");
}

public void setPosition(String attrValue)
{
	setAttributeValue("position", attrValue);
}

public String getPosition()
{
	return getAttributeValue("position");
}

public boolean removePosition()
{
	return removeAttribute("position");
}
}
