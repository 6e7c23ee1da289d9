/*
 * Describes one special-list entry by an int BSRID, a name, an image address and RegDt. It is
 * Serializable with serialVersionUID 1L, so instances can be written out and read back.
 */
package com.michael.wheel.protocol;

import java.io.Serializable;

public class SpecialInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * BSRID is an int here and also in SpecialModelInfo, so entries of the two types can be
	 * matched by plain equality.
	 */
	private int BSRID;
	private String BSRName;
	private String WebImgUrl;
	private String RegDt;

	public int getBSRID() {
		return BSRID;
	}

	public void setBSRID(int bSRID) {
		BSRID = bSRID;
	}

	public String getBSRName() {
		return BSRName;
	}

	public void setBSRName(String bSRName) {
		BSRName = bSRName;
	}

	public String getWebImgUrl() {
		return WebImgUrl;
	}

	public void setWebImgUrl(String webImgUrl) {
		WebImgUrl = webImgUrl;
	}

	public String getRegDt() {
		return RegDt;
	}

	public void setRegDt(String regDt) {
		RegDt = regDt;
	}

}
