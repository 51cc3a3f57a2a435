/*
 * Setters and getters for the configuration root, all delegating to the inherited ComplexType
 * methods with fixed element or attribute names. The single elements, the environment and
 * Security, always use index 0, so their set, get and remove calls address one shared slot.
 * Application, Hosts and Agent take caller indexes, and only Hosts exposes a count.
 */
package serviceconfig;

/**
 * Root of the document: the environment, Application, Hosts and Agent lists, an optional Security element and the header attributes.
 */
public class AgentControllerConfiguration extends com.ibm.etools.xmlschema.beans.ComplexType
{
public void setAgentControllerEnvironment(AgentControllerEnvironment child)
{
	setElementValue(0, "AgentControllerEnvironment", child);
}

/**
 * Null when the document has no AgentControllerEnvironment element.
 */
public AgentControllerEnvironment getAgentControllerEnvironment()
{
	return (AgentControllerEnvironment)getElementValue("AgentControllerEnvironment",
			"AgentControllerEnvironment", 0);
}

public void setApplication(int index, Application child)
{
	setElementValue(index, "Application", child);
}

public Application getApplication(int index)
{
	return (Application)getElementValue("Application",
			"Application", index);
}

public void setHosts(int index, Hosts child)
{
	setElementValue(index, "Hosts", child);
}

public Hosts getHosts(int index)
{
	return (Hosts)getElementValue("Hosts",
			"Hosts", index);
}

/**
 * Valid getHosts indexes run from 0 to this count minus one.
 */
public int getHostsCount()
{
	return sizeOfElement("Hosts");
}

public void setAgent(int index, Agent child)
{
	setElementValue(index, "Agent", child);
}

public Agent getAgent(int index)
{
	return (Agent)getElementValue("Agent",
			"Agent", index);
}

public void setSecurity(Security child)
{
	setElementValue(0, "Security", child);
}

/**
 * Null when the document has no Security element.
 */
public Security getSecurity()
{
	return (Security)getElementValue("Security",
			"Security", 0);
}

/**
 * Targets the same index-0 slot that setSecurity writes and getSecurity reads; the boolean result
 * is whatever the inherited removeElement reports.
 */
public boolean removeSecurity()
{
	return removeElement(0, "Security");
}

/**
 * Attribute values, the ports and logging settings included, are stored as the given strings with
 * no parsing or range check here.
 */
public void setActiveConfiguration(String attrValue)
{
	setAttributeValue("activeConfiguration", attrValue);
}

public void setVersion(String attrValue)
{
	setAttributeValue("version", attrValue);
}

public void setPort(String attrValue)
{
	setAttributeValue("port", attrValue);
}

public void setSecurePort(String attrValue)
{
	setAttributeValue("securePort", attrValue);
}

public void setLoggingLevel(String attrValue)
{
	setAttributeValue("loggingLevel", attrValue);
}

public void setLoggingDetail(String attrValue)
{
	setAttributeValue("loggingDetail", attrValue);
}
}
