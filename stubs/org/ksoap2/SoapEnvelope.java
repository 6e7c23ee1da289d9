/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope, which is not served by Maven Central. Written for
 * this project with only what BaseModel uses: the envelope is written as SOAP 1.1 XML and the
 * reply's Body is read back with the JDK's DOM parser.
 */
package org.ksoap2;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapEnvelope {

	public static final int VER10 = 100;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The request, a SoapObject. */
	public Object bodyOut;

	/** The first element inside the reply's Body, set by parse. */
	public Object bodyIn;

	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/**
	 * The version field is ignored and the SOAP 1.1 namespace is always written, whereas ksoap2
	 * switches to the SOAP 1.2 namespace for VER12.
	 */
	public String write() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ ((SoapObject) bodyOut).toXml()
				+ "</soap:Body></soap:Envelope>";
	}

	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		Element body = (Element) root.getElementsByTagNameNS(ENV, "Body").item(0);
		bodyIn = firstElement(body);
	}

	protected static Element firstElement(Node node) {
		if (node == null) return null;
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) return (Element) n;
		}
		return null;
	}
}
