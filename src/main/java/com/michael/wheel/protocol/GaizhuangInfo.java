/*
 * Read-only record of a 改装 entry: its CRSID, picture URL and text content.
 */
package com.michael.wheel.protocol;

/**
 * 改装方案
 */
public class GaizhuangInfo {
	private String CRSID;
	private String WebImgUrl;
	private String Content;

	public String getCRSID() {
		return CRSID;
	}

	public String getWebImgUrl() {
		return WebImgUrl;
	}

	public String getContent() {
		return Content;
	}

}
