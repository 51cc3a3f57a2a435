/*
 * Wraps a GroupDefinition element: a name attribute plus an indexed list of Member child elements,
 * all reached through inherited ComplexType helpers keyed by element or attribute name.
 */
package serviceconfig;

public class GroupDefinition extends com.ibm.etools.xmlschema.beans.ComplexType
{

public void setMember(int index, Member child)
{
	setElementValue(index, "Member", child);
}

public Member getMember(int index)
{
	return (Member)getElementValue("Member",
			"Member", index);
}

public int getMemberCount()
{
	return sizeOfElement("Member");
}

public boolean removeMember(int index)
{
	return removeElement(index, "Member");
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
}
