package serviceconfig;

/**
 * A Group element; it has no attributes or children of its own.
 */
public class Group extends com.ibm.etools.xmlschema.beans.ComplexType
{
}
