/*
 * Builds and loads typed wrappers for the AgentControllerConfiguration XML schema. Each method
 * passes a complex-type name to an inherited Factory helper and casts the result to the class of
 * the same name. createRoot and loadDocument yield a document whose root is
 * AgentControllerConfiguration. The other create methods make single elements, under a name the
 * caller chooses, for that type and for the nested types such as Security, Hosts, Application and
 * Service.
 */
package serviceconfig;

public class AgentControllerConfigurationFactory extends com.ibm.etools.xmlschema.beans.Factory
{

public AgentControllerConfigurationFactory()
{
	super();
}

/**
 * Create root "AgentControllerConfiguration"
 */
public AgentControllerConfiguration createRoot(String name)
{
	// Goes through the root-DOM helper, unlike createAgentControllerConfiguration below, which
	// builds the same type through the element helper.
	return (AgentControllerConfiguration)createRootDOMFromComplexType("AgentControllerConfiguration", name);
}

/**
 * Load document with root "AgentControllerConfiguration"
 */
public AgentControllerConfiguration loadDocument(String uri)
	throws Exception
{
	// Delegates to the inherited two-argument loadDocument with the expected root type name, and
	// any exception from it passes to the caller. The cast throws ClassCastException if the loaded
	// root is not an AgentControllerConfiguration.
	return (AgentControllerConfiguration)loadDocument("AgentControllerConfiguration", uri);
}

public AgentControllerConfiguration createAgentControllerConfiguration(String name)
{
	return (AgentControllerConfiguration)createDOMElementFromComplexType("AgentControllerConfiguration", name);
}

/**
 * In each create method the type-name string must name the same type as the cast, or the cast
 * fails at runtime.
 */
public Security createSecurity(String name)
{
	return (Security)createDOMElementFromComplexType("Security", name);
}

public UserDefinition createUserDefinition(String name)
{
	return (UserDefinition)createDOMElementFromComplexType("UserDefinition", name);
}

public GroupDefinition createGroupDefinition(String name)
{
	return (GroupDefinition)createDOMElementFromComplexType("GroupDefinition", name);
}

public Member createMember(String name)
{
	return (Member)createDOMElementFromComplexType("Member", name);
}

public Group createGroup(String name)
{
	return (Group)createDOMElementFromComplexType("Group", name);
}

public AgentControllerEnvironment createAgentControllerEnvironment(String name)
{
	return (AgentControllerEnvironment)createDOMElementFromComplexType("AgentControllerEnvironment", name);
}

public Application createApplication(String name)
{
	return (Application)createDOMElementFromComplexType("Application", name);
}

public Variable createVariable(String name)
{
	return (Variable)createDOMElementFromComplexType("Variable", name);
}

public Parameter createParameter(String name)
{
	return (Parameter)createDOMElementFromComplexType("Parameter", name);
}

public Hosts createHosts(String name)
{
	return (Hosts)createDOMElementFromComplexType("Hosts", name);
}

public Allow createAllow(String name)
{
	return (Allow)createDOMElementFromComplexType("Allow", name);
}

public Deny createDeny(String name)
{
	return (Deny)createDOMElementFromComplexType("Deny", name);
}

public Service createService(String name)
{
	return (Service)createDOMElementFromComplexType("Service", name);
}

public Agent createAgent(String name)
{
	return (Agent)createDOMElementFromComplexType("Agent", name);
}

public Option createOption(String name)
{
	return (Option)createDOMElementFromComplexType("Option", name);
}
}
