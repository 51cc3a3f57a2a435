/*
 * Wraps an AgentControllerEnvironment element: an indexed list of Variable child elements plus an
 * optional configuration attribute. Each is read, written and removed through inherited
 * ComplexType helpers keyed by name.
 */
package serviceconfig;

public class AgentControllerEnvironment extends com.ibm.etools.xmlschema.beans.ComplexType
{

public void setVariable(int index, Variable child)
{
	setElementValue(index, "Variable", child);
}

public Variable getVariable(int index)
{
	return (Variable)getElementValue("Variable",
			"Variable", index);
}

public int getVariableCount()
{
	return sizeOfElement("Variable");
}

public boolean removeVariable(int index)
{
	return removeElement(index, "Variable");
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
}
