/*
 * Describes one car model by CMID, CMName and image address. It is Serializable with a fixed
 * serialVersionUID, so instances can be written out and read back while the field set stays
 * compatible.
 */
package com.michael.wheel.protocol;

import java.io.Serializable;

public class CarModelsInfo implements Serializable {
	private static final long serialVersionUID = -4846403591277304368L;
	private String CMID;
	private String CMName;
	private String WebImgUrl;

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

}
