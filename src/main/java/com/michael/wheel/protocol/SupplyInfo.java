/*
 * Read-only record of a supply-and-demand post: SCDID, title and registration date as text.
 */
package com.michael.wheel.protocol;

/**
 * 供需信息
 */
public class SupplyInfo {
	private String SCDID;
	private String Title;
	private String RegDate;

	public String getSCDID() {
		return SCDID;
	}

	public String getTitle() {
		return Title;
	}

	public String getRegDate() {
		return RegDate;
	}

}
