/*
 * Typed setters for an agent element: each string setter passes its value to the inherited
 * setAttributeValue under one fixed attribute name, and setOption puts an Option child at a
 * caller-chosen index among the "Option" elements.
 */
package serviceconfig;

/**
 * An agent with its Option list and string attributes.
 */
public class Agent extends com.ibm.etools.xmlschema.beans.ComplexType
{
public void setConfiguration(String attrValue)
{
	setAttributeValue("configuration", attrValue);
}

public void setName(String attrValue)
{
	setAttributeValue("name", attrValue);
}

public void setType(String attrValue)
{
	setAttributeValue("type", attrValue);
}

public void setDataChannelSize(String attrValue)
{
	setAttributeValue("dataChannelSize", attrValue);
}

public void setLogFile(String attrValue)
{
	setAttributeValue("logFile", attrValue);
}

public void setClient(String attrValue)
{
	setAttributeValue("client", attrValue);
}

/**
 * The index picks which Option element is written; how an index past the current list is handled
 * is up to the inherited setElementValue.
 */
public void setOption(int index, Option child)
{
	setElementValue(index, "Option", child);
}
}
