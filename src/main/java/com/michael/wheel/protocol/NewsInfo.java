/*
 * Holds one news item: its NewID, Title, image address, RegDt and RegMD strings, the full Content
 * and a ZhaiYao string. Each value is kept exactly as set, with no trimming or validation.
 */
package com.michael.wheel.protocol;

public class NewsInfo {
	private String NewID;
	private String Title;
	private String WebImgUrl;
	/**
	 * RegDt and RegMD are independent fields. Nothing here derives one from the other, so each
	 * must be set separately.
	 */
	private String RegDt;
	private String RegMD;
	private String Content;
	private String ZhaiYao;

	public String getNewID() {
		return NewID;
	}

	public void setNewID(String newID) {
		NewID = newID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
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

	public String getRegMD() {
		return RegMD;
	}

	public void setRegMD(String regMD) {
		RegMD = regMD;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getZhaiYao() {
		return ZhaiYao;
	}

	public void setZhaiYao(String zhaiYao) {
		ZhaiYao = zhaiYao;
	}

}
