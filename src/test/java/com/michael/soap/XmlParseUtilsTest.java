/*
 * Exercises XmlParseUtils in both directions. It builds a document from a map, parses replies into
 * a head map and a list of body rows, and reads code, message and success from the result. Runs
 * under Robolectric.
 */
package com.michael.soap;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class XmlParseUtilsTest {

	/** getXmlDoc URL-encodes values under root/type; parsed as head they decode back. */
	@Test
	public void builtDocumentParsesBack() {
		// LinkedHashMap keeps insertion order, so the expected string can fix the element order.
		Map<String, Object> doc = new LinkedHashMap<String, Object>();
		doc.put("name", "张 三");
		doc.put("code", 1);
		String xml = XmlParseUtils.getXmlDoc(doc, "head");
		// Values are URL-encoded: the space becomes "+" and each Chinese character becomes its
		// UTF-8 bytes in percent form, while 1 stays as it is.
		assertEquals("<?xml version='1.0' encoding='gb2312' ?><root><head><name>%E5%BC%A0+%E4%B8%89</name>"
				+ "<code>1</code></head></root>", xml);
		assertEquals("张 三", XmlParseUtils.getHead(xml).get("name"));
		// getHead and getCode also accept the raw XML string, not only a parsed map.
		assertEquals(1, XmlParseUtils.getCode(xml));
	}

	/** Head and field keys are lowercased, head values decoded, body values kept raw, last repeat wins. */
	@Test
	public void parsesHeadAndBodyRecords() {
		Map<String, Object> r = XmlParseUtils.getParseResult("<root><head><CODE>1</CODE><Message>ok%21+x</Message></head>"
				+ "<body><row><ID>7</ID><Name>a+b</Name><Name>c+d</Name></row><row><id>8</id></row></body></root>");
		// The uppercase CODE element is still found because keys are lowercased, and its value 1
		// counts as success.
		assertTrue(XmlParseUtils.isSuccess(r));
		// "ok%21+x" decodes to "ok! x": %21 is "!" and "+" is a space.
		assertEquals("ok! x", XmlParseUtils.getMessage(r));
		List<Map<String, String>> body = XmlParseUtils.getBody(r);
		assertEquals(2, body.size());
		assertEquals("7", body.get(0).get("id"));
		// Body values are not decoded, so "c+d" stays as it is, and the second Name replaces the
		// first.
		assertEquals("c+d", body.get(0).get("name"));
		assertEquals("8", body.get(1).get("id"));
	}

	/** Empty root, another root, missing body, missing code and nested fields, as the comments describe. */
	@Test
	public void edgeCases() {
		assertTrue(XmlParseUtils.getParseResult("<root/>").isEmpty());
		// With no head there is no code, so getCode gives -1.
		assertEquals(-1, XmlParseUtils.getCode("<root/>"));
		Map<String, Object> other = XmlParseUtils.getParseResult("<html>busy</html>");
		// A document whose root is not root is neither a success nor carries a message.
		assertFalse(XmlParseUtils.isSuccess(other));
		assertNull(XmlParseUtils.getMessage(other));
		Map<String, Object> r = XmlParseUtils.getParseResult("<root><head><code>0</code></head></root>");
		assertTrue(XmlParseUtils.getBody(r).isEmpty());
		// A code of 0 is not success, and a missing body gives an empty list rather than null.
		assertFalse(XmlParseUtils.isSuccess(r));
		assertEquals(-1, XmlParseUtils.getCode("<root><head><a>1</a></head><body/></root>"));
		r = XmlParseUtils.getParseResult("<root><head><code>1</code></head><body><row><a><b>1</b></a></row></body></root>");
		assertEquals("1", XmlParseUtils.getHead(r).get("code"));
		// A nested element inside a row makes getBody null, while the head is still parsed.
		assertNull(XmlParseUtils.getBody(r));
	}
}
