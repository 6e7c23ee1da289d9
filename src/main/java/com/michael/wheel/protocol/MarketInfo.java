/*
 * Holds one market listing's ProID, Title, WebImgUrl, Zhaiyao and Sell_price, all as strings, with
 * plain getters and setters.
 */
package com.michael.wheel.protocol;

public class MarketInfo {
	private String ProID;
	private String Title;
	private String WebImgUrl;
	private String Zhaiyao;
	/**
	 * The price is kept as a String, so any arithmetic or sorting needs a parse first, and a
	 * malformed value only fails at that point.
	 */
	private String Sell_price;

	public String getProID() {
		return ProID;
	}

	public void setProID(String proID) {
		ProID = proID;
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

	public String getZhaiyao() {
		return Zhaiyao;
	}

	public void setZhaiyao(String zhaiyao) {
		Zhaiyao = zhaiyao;
	}

	public String getSell_price() {
		return Sell_price;
	}

	public void setSell_price(String sell_price) {
		Sell_price = sell_price;
	}

}
