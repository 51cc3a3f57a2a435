// Stand-in for the schema-beans library's element bean (xsdbeans): a wrapper around one DOM element.
package com.ibm.etools.xmlschema.beans;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ComplexType {
    Element element;
    Factory factory;

    public ComplexType() {
    }

    /** A null value removes the attribute. */
    public void setAttributeValue(String name, String value) {
        if (value == null) {
            element.removeAttribute(name);
        } else {
            element.setAttribute(name, value);
        }
    }

    /** Null when the attribute is absent. */
    public String getAttributeValue(String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public boolean removeAttribute(String name) {
        if (!element.hasAttribute(name)) {
            return false;
        }
        element.removeAttribute(name);
        return true;
    }

    /** The index counts the children of that name; an index past the last one appends after them. */
    public void setElementValue(int index, String elemName, ComplexType child) {
        Node node = child.element;
        if (node.getOwnerDocument() != element.getOwnerDocument()) {
            node = element.getOwnerDocument().importNode(node, true);
            child.element = (Element) node;
        }
        Element old = child(elemName, index);
        if (old != null) {
            element.replaceChild(node, old);
            return;
        }
        int size = sizeOfElement(elemName);
        Element last = size == 0 ? null : child(elemName, size - 1);
        element.insertBefore(node, last == null ? null : last.getNextSibling());
    }

    /** The child of that name at index, as a bean of the factory's package and the given type; null if none. */
    public ComplexType getElementValue(String elemName, String typeName, int index) {
        Element e = child(elemName, index);
        return e == null ? null : factory.wrap(typeName, e);
    }

    public int sizeOfElement(String elemName) {
        int n = 0;
        for (Node c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element && c.getNodeName().equals(elemName)) {
                n++;
            }
        }
        return n;
    }

    public boolean removeElement(int index, String elemName) {
        Element e = child(elemName, index);
        if (e == null) {
            return false;
        }
        element.removeChild(e);
        return true;
    }

    private Element child(String elemName, int index) {
        if (index < 0) {
            return null;
        }
        int n = 0;
        for (Node c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element && c.getNodeName().equals(elemName) && n++ == index) {
                return (Element) c;
            }
        }
        return null;
    }
}
