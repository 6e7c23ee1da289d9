/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope, which is not served by
 * Maven Central. Written for this project with only what BaseModel uses.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The text of the first element inside the reply's method element (the return value), or
	 * null when there is none.
	 */
	public Object getResponse() {
		// Gives a String, not ksoap2's SoapPrimitive, and never throws SoapFault when the Body
		// holds a Fault.
		Element result = firstElement((Element) bodyIn);
		return result == null ? null : result.getTextContent();
	}
}
