/*
 * Checks how SoapParameter.getDefault splits its "jkid-type" key and which fields it leaves empty
 * or null.
 */
package com.michael.soap;

import org.junit.Test;

import static org.junit.Assert.*;

public class SoapParameterTest {

	/** "jkid-type" splits on "-"; a third part is ignored, none throws; only four fields become "". */
	@Test
	public void splitsJkidAndType() {
		SoapParameter p = SoapParameter.getDefault("A01-2-x");
		assertEquals("A01", p.getJkid());
		assertEquals("2", p.getSearchType());
		assertEquals("", p.getWSDL() + p.getTargetNameSpace() + p.getMethod() + p.getJkxlh());
		assertNull(p.getYhbz());
		try {
			// With no "-" there is no second part, so the split gives an index error.
			SoapParameter.getDefault("A01");
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}
}
