/*
 * Setters for an application element: four string attributes go to the inherited setAttributeValue
 * under fixed names, and Variable and Parameter children are each placed at a caller-chosen index
 * in their own element list.
 */
package serviceconfig;

/**
 * An application the daemon may launch: indexed Variable and Parameter lists plus string attributes.
 */
public class Application extends com.ibm.etools.xmlschema.beans.ComplexType
{
public void setConfiguration(String attrValue)
{
	setAttributeValue("configuration", attrValue);
}

public void setExecutable(String attrValue)
{
	setAttributeValue("executable", attrValue);
}

public void setPath(String attrValue)
{
	setAttributeValue("path", attrValue);
}

public void setLocation(String attrValue)
{
	setAttributeValue("location", attrValue);
}

public void setVariable(int index, Variable child)
{
	setElementValue(index, "Variable", child);
}

public void setParameter(int index, Parameter child)
{
	setElementValue(index, "Parameter", child);
}
}
