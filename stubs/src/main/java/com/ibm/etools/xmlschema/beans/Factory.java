// Stand-in for the schema-beans library's factory (xsdbeans): creates, loads and saves a document of
// ComplexType beans through the JDK's DOM parser and transformer.
package com.ibm.etools.xmlschema.beans;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Factory {
    private String packageName = "";
    private String dtdFileName;
    private String encoding = "";
    private String encodingTag = "";
    private Document document;

    public Factory() {
    }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    /** The DOCTYPE system id written on save. */
    public void setDTDFileName(String dtdFileName) { this.dtdFileName = dtdFileName; }

    /** The Java charset of the saved file ("" = the platform's). */
    public void setEncoding(String encoding) { this.encoding = encoding; }

    /** The encoding named in the XML declaration. */
    public void setEncodingTag(String encodingTag) { this.encodingTag = encodingTag; }

    /** Starts a new document whose root element rootName is a bean of the given type. */
    public ComplexType createRootDOMFromComplexType(String type, String rootName) {
        try {
            document = builder().newDocument();
        } catch (Exception e) {
            return null;
        }
        Element root = document.createElement(rootName);
        document.appendChild(root);
        return wrap(type, root);
    }

    /** A new element of the current document, not yet attached. */
    public ComplexType createDOMElementFromComplexType(String type, String elemName) {
        return wrap(type, document.createElement(elemName));
    }

    /** Reads the file (a path or a URI); the DTD it names is not fetched. */
    public ComplexType loadDocument(String type, String uri) throws Exception {
        File file = new File(uri);
        document = file.exists() ? builder().parse(file) : builder().parse(uri);
        strip(document.getDocumentElement());
        return wrap(type, document.getDocumentElement());
    }

    /** Saves the document this factory created or loaded last. */
    public void save(String file) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        if (dtdFileName != null) {
            t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dtdFileName);
        }
        if (encodingTag != null && encodingTag.length() > 0) {
            t.setOutputProperty(OutputKeys.ENCODING, encodingTag);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            Writer w = encoding == null || encoding.length() == 0 ? new OutputStreamWriter(out)
                : new OutputStreamWriter(out, encoding);
            t.transform(new DOMSource(document), new StreamResult(w));
            w.flush();
        } finally {
            out.close();
        }
    }

    ComplexType wrap(String type, Element e) {
        try {
            String name = packageName == null || packageName.length() == 0 ? type : packageName + "." + type;
            ComplexType bean = (ComplexType) Class.forName(name).newInstance();
            bean.element = e;
            bean.factory = this;
            return bean;
        } catch (Exception ex) {
            throw new IllegalArgumentException("no bean class for " + type + ": " + ex);
        }
    }

    private static DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setValidating(false);
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return f.newDocumentBuilder();
    }

    /** Drops the indentation text between elements, so a loaded document saves as it was. */
    private static void strip(Node node) {
        Node c = node.getFirstChild();
        while (c != null) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().length() == 0) {
                node.removeChild(c);
            } else {
                strip(c);
            }
            c = next;
        }
    }
}
