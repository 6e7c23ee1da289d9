/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE, which is not served by Maven
 * Central. Written for this project: POSTs the envelope (text/xml) with HttpURLConnection and
 * parses the reply into the envelope.
 */
package org.ksoap2.transport;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;

public class HttpTransportSE {

	private String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * A reply other than 2xx throws (IOException), as does a reply that is no XML.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws Exception {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// This is always text/xml with a SOAPAction header, whereas ksoap2 sends
		// application/soap+xml and no SOAPAction for VER12 envelopes.
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
		OutputStream os = conn.getOutputStream();
		os.write(request);
		os.close();
		InputStream is = conn.getInputStream();
		try {
			envelope.parse(is);
		} finally {
			is.close();
			conn.disconnect();
		}
	}
}
