/*
 * Holds one car brand's fields as plain strings, each read and written through a matching getter
 * and setter with no checks or defaults, so any field never set stays null.
 */
package com.michael.wheel.protocol;

public class BrandInfo {
	private String CBID;
	private String CBFirstGB;
	private String CBName;
	private String WebImgUrl;
	/**
	 * Kept as a plain String rather than a typed list, so any structure inside it must be parsed
	 * by whoever reads it.
	 */
	private String CarModelsCateEntityList;

	public String getCBID() {
		return CBID;
	}

	public void setCBID(String cBID) {
		CBID = cBID;
	}

	public String getCBFirstGB() {
		return CBFirstGB;
	}

	public void setCBFirstGB(String cBFirstGB) {
		CBFirstGB = cBFirstGB;
	}

	public String getCBName() {
		return CBName;
	}

	public void setCBName(String cBName) {
		CBName = cBName;
	}

	public String getWebImgUrl() {
		return WebImgUrl;
	}

	public void setWebImgUrl(String webImgUrl) {
		WebImgUrl = webImgUrl;
	}

	public String getCarModelsCateEntityList() {
		return CarModelsCateEntityList;
	}

	public void setCarModelsCateEntityList(String carModelsCateEntityList) {
		CarModelsCateEntityList = carModelsCateEntityList;
	}
}
