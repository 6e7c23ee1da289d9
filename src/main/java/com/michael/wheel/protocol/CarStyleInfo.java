package com.michael.wheel.protocol;

import java.util.List;

/**
 * Describes one car style, together with the CMID and CMName of its model and an image address. It
 * carries the products tied to that style as a ProductInfo list.
 */
public class CarStyleInfo {
	private String CSID;
	private String CSName;
	private String CMID;
	private String CMName;
	private String WebImgUrl;
	/**
	 * ProductInfo in turn holds a list of CarStyleInfo, so the two types can nest inside each
	 * other. The list reference is stored and returned exactly as given.
	 */
	private List<ProductInfo> ProductEntityList;

	public String getCSID() {
		return CSID;
	}

	public void setCSID(String cSID) {
		CSID = cSID;
	}

	public String getCSName() {
		return CSName;
	}

	public void setCSName(String cSName) {
		CSName = cSName;
	}

	public String getCMID() {
		return CMID;
	}

	public void setCMID(String cMID) {
		CMID = cMID;
	}

	public String getCMName() {
		return CMName;
	}

	public void setCMName(String cMName) {
		CMName = cMName;
	}

	public String getWebImgUrl() {
		return WebImgUrl;
	}

	public void setWebImgUrl(String webImgUrl) {
		WebImgUrl = webImgUrl;
	}

	public List<ProductInfo> getProductEntityList() {
		return ProductEntityList;
	}

	public void setProductEntityList(List<ProductInfo> productEntityList) {
		ProductEntityList = productEntityList;
	}

}
