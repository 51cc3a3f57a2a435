/*
 * Wraps an Allow element of a Hosts list, holding host, net and mask as string attributes. Each
 * accessor passes its attribute name to an inherited ComplexType helper, so no value is parsed or
 * checked here.
 */
package serviceconfig;

public class Allow extends com.ibm.etools.xmlschema.beans.ComplexType
{

public Allow()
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
