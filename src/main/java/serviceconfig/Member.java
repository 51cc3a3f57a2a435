package serviceconfig;

/**
 * A member of a GroupDefinition: a name string.
 */
public class Member extends com.ibm.etools.xmlschema.beans.ComplexType
{
public void setName(String attrValue)
{
	setAttributeValue("name", attrValue);
}
}
