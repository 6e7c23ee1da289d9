/*
 * Holds one product's descriptive fields as strings, together with its album thumbnails, a list of
 * car styles and two int values, Pro_Amount and HubType. Only those two are primitives, so they
 * read 0 when never set, while every other field reads null. The type nests with CarStyleInfo,
 * whose ProductEntityList holds ProductInfo objects. As a result, a style can list products that
 * in turn list styles.
 */
package com.michael.wheel.protocol;

import java.util.List;

public class ProductInfo {
	private String ProID;
	private String CSID;
	private String PCSID;
	private String Title;
	private String SIZE;
	private String ET;
	private String CB;
	private String HPCD;
	private String FitModels;
	/**
	 * TireModel and ProductModel are separate strings. Setting one never fills the other.
	 */
	private String TireModel;
	private String ProductModel;
	private String Content;
	private String Zhaiyao;
	private String RegDt;
	private String WebImgUrl;
	/**
	 * A second image address kept beside WebImgUrl. Each has its own setter, and neither falls
	 * back to the other when null.
	 */
	private String WebZCImgUrl;
	/**
	 * The price is a String, so comparing or totalling prices needs a parse first.
	 */
	private String Sell_price;
	/**
	 * Each ThumbInfo carries only a path string, so turning the list into images is left to the
	 * caller.
	 */
	private List<ThumbInfo> Product_albumsList;
	private String CBName;
	/**
	 * Each CarStyleInfo here has its own ProductEntityList. Code that walks both lists recursively
	 * therefore needs its own stopping point.
	 */
	private List<CarStyleInfo> CarStylesEntityList;
	/**
	 * Stays 0 until set. Being an int, it cannot mark an absent value, so an unset amount and an
	 * explicit 0 look the same.
	 */
	private int Pro_Amount;
	/**
	 * An object built without calling setHubType keeps 0, the same value as an explicit 0.
	 */
	private int HubType;// HubType是否是轮毂(0,轮胎)
	/**
	 * Stock state is kept as text rather than a boolean, so checks against it depend on the exact
	 * string.
	 */
	private String StockStateString; // 有无库存

	public String getPCSID() {
		return PCSID;
	}

	public void setPCSID(String pCSID) {
		PCSID = pCSID;
	}

	public String getProID() {
		return ProID;
	}

	public void setProID(String proID) {
		ProID = proID;
	}

	public String getCSID() {
		return CSID;
	}

	public void setCSID(String cSID) {
		CSID = cSID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSIZE() {
		return SIZE;
	}

	public void setSIZE(String sIZE) {
		SIZE = sIZE;
	}

	public String getET() {
		return ET;
	}

	public void setET(String eT) {
		ET = eT;
	}

	public String getCB() {
		return CB;
	}

	public void setCB(String cB) {
		CB = cB;
	}

	public String getHPCD() {
		return HPCD;
	}

	public void setHPCD(String hPCD) {
		HPCD = hPCD;
	}

	public String getFitModels() {
		return FitModels;
	}

	public void setFitModels(String fitModels) {
		FitModels = fitModels;
	}

	public String getTireModel() {
		return TireModel;
	}

	public void setTireModel(String tireModel) {
		TireModel = tireModel;
	}

	public String getProductModel() {
		return ProductModel;
	}

	public void setProductModel(String productModel) {
		ProductModel = productModel;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getZhaiyao() {
		return Zhaiyao;
	}

	public void setZhaiyao(String zhaiyao) {
		Zhaiyao = zhaiyao;
	}

	public String getRegDt() {
		return RegDt;
	}

	public void setRegDt(String regDt) {
		RegDt = regDt;
	}

	public String getWebImgUrl() {
		return WebImgUrl;
	}

	public void setWebImgUrl(String webImgUrl) {
		WebImgUrl = webImgUrl;
	}

	public List<ThumbInfo> getProduct_albumsList() {
		return Product_albumsList;
	}

	public void setProduct_albumsList(List<ThumbInfo> product_albumsList) {
		Product_albumsList = product_albumsList;
	}

	public String getCBName() {
		return CBName;
	}

	public void setCBName(String cBName) {
		CBName = cBName;
	}

	public List<CarStyleInfo> getCarStylesEntityList() {
		return CarStylesEntityList;
	}

	public void setCarStylesEntityList(List<CarStyleInfo> carStylesEntityList) {
		CarStylesEntityList = carStylesEntityList;
	}

	public String getWebZCImgUrl() {
		return WebZCImgUrl;
	}

	public void setWebZCImgUrl(String webZCImgUrl) {
		WebZCImgUrl = webZCImgUrl;
	}

	public int getPro_Amount() {
		return Pro_Amount;
	}

	public void setPro_Amount(int pro_Amount) {
		Pro_Amount = pro_Amount;
	}

	public int getHubType() {
		return HubType;
	}

	public void setHubType(int hubType) {
		HubType = hubType;
	}

	public String getSell_price() {
		return Sell_price;
	}

	public void setSell_price(String sell_price) {
		Sell_price = sell_price;
	}

	public String getStockStateString() {
		return StockStateString;
	}

	public void setStockStateString(String stockStateString) {
		StockStateString = stockStateString;
	}

}
