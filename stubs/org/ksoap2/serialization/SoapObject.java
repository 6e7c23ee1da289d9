/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapObject, which is not served by Maven Central.
 * Written for this project: a named element whose properties become child elements, in the
 * order they are added.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private String namespace;
	private String name;
	private List<String[]> properties = new ArrayList<String[]>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/**
	 * A null value becomes an empty element here, whereas ksoap2 writes the element flagged as
	 * null through an xsi attribute.
	 */
	public SoapObject addProperty(String name, Object value) {
		properties.add(new String[] { name, value == null ? "" : value.toString() });
		return this;
	}

	/**
	 * The children take the method's namespace, as .NET services expect.
	 */
	public String toXml() {
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(name).append(" xmlns=\"").append(escape(namespace)).append("\">");
		for (String[] p : properties) {
			sb.append('<').append(p[0]).append('>').append(escape(p[1])).append("</").append(p[0]).append('>');
		}
		sb.append("</").append(name).append('>');
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
