/*
 * Wraps a Deny element of a Hosts list with the same host, net and mask string attributes as
 * Allow. Values are stored and returned as given through inherited ComplexType helpers, with no
 * parsing here.
 */
package serviceconfig;

public class Deny extends com.ibm.etools.xmlschema.beans.ComplexType
{

public Deny()
{	super();
}

public void setHost(String attrValue)
{
	setAttributeValue("host", attrValue);
}

public String getHost()
{
	return getAttributeValue("host");
}

public boolean removeHost()
{
	return removeAttribute("host");
}

public void setNet(String attrValue)
{
	setAttributeValue("net", attrValue);
}

public String getNet()
{
	return getAttributeValue("net");
}

public boolean removeNet()
{
	return removeAttribute("net");
}

public void setMask(String attrValue)
{
	setAttributeValue("mask", attrValue);
}

public String getMask()
{
	return getAttributeValue("mask");
}

public boolean removeMask()
{
	return removeAttribute("mask");
}
}
