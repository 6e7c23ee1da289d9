/*
 * Describes one car model by five int ID fields plus a CMName and an image address. Its toString
 * returns only CMName. The static toArray turns a list of these objects into a list of those names
 * in the same order.
 */
package com.michael.wheel.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialModelInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int BSRCMID;
	private int BSRID;
	private int CMID;
	private int CBID;
	private int CMCID;
	private String CMName;
	private String WebImgUrl;

	/**
	 * Sizes the result to the input and copies each CMName in order. For two models named "A" and
	 * "B" it returns ["A", "B"]. A null list throws on size(), and a null name is copied as null.
	 */
	public static List<String> toArray(List<SpecialModelInfo> list) {
		List<String> ret = new ArrayList<String>(list.size());
		for (SpecialModelInfo info : list) {
			ret.add(info.getCMName());
		}
		return ret;
	}

	public int getBSRCMID() {
		return BSRCMID;
	}

	public void setBSRCMID(int bSRCMID) {
		BSRCMID = bSRCMID;
	}

	public int getBSRID() {
		return BSRID;
	}

	public void setBSRID(int bSRID) {
		BSRID = bSRID;
	}

	public int getCMID() {
		return CMID;
	}

	public void setCMID(int cMID) {
		CMID = cMID;
	}

	public int getCBID() {
		return CBID;
	}

	public void setCBID(int cBID) {
		CBID = cBID;
	}

	public int getCMCID() {
		return CMCID;
	}

	public void setCMCID(int cMCID) {
		CMCID = cMCID;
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

	/**
	 * Lets string conversion show the model by name alone. A model with no CMName returns null
	 * here rather than a string.
	 */
	@Override
	public String toString() {
		return CMName;
	}
}
