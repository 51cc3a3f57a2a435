/*
 * Wraps a Variable element, the child type of AgentControllerEnvironment, with name, value and
 * position attributes. All three are kept as strings and reached through inherited ComplexType
 * helpers keyed by attribute name.
 */
package serviceconfig;

public class Variable extends com.ibm.etools.xmlschema.beans.ComplexType
{

public Variable()
{	super();
}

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
