/*
 * Wraps a Hosts element holding two separate indexed lists, Allow and Deny, plus a configuration
 * attribute. Each accessor delegates to an inherited ComplexType helper keyed by name.
 */
package serviceconfig;

public class Hosts extends com.ibm.etools.xmlschema.beans.ComplexType
{

/**
 * Index ranges follow the per-name counts from getAllowCount and getDenyCount, so Allow and Deny
 * children are indexed independently.
 */
public void setAllow(int index, Allow child)
{
	setElementValue(index, "Allow", child);
}

public Allow getAllow(int index)
{
	return (Allow)getElementValue("Allow",
			"Allow", index);
}

public int getAllowCount()
{
	return sizeOfElement("Allow");
}

public boolean removeAllow(int index)
{
	return removeElement(index, "Allow");
}

public void setDeny(int index, Deny child)
{
	setElementValue(index, "Deny", child);
}

public Deny getDeny(int index)
{
	return (Deny)getElementValue("Deny",
			"Deny", index);
}

public int getDenyCount()
{
	return sizeOfElement("Deny");
}

public boolean removeDeny(int index)
{
	return removeElement(index, "Deny");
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
