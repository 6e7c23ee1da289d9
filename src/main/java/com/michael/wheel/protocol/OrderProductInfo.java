/*
 * Describes one item inside an order by its product ID, quantity, model, shipping text, fee, image
 * address and status. Every field is a String with a plain getter and setter, so unset values read
 * null.
 */
package com.michael.wheel.protocol;

public class OrderProductInfo {
	/* 商品id */
	private String ProID;
	/* 商品订购数量 */
	private String Amount;
	/* 商品型号 */
	private String ProductModel;
	/* 物流信息 */
	private String ExpressInfo;
	/* 物流费 */
	private String Payment_fee;
	/* 商品图片 */
	private String WebImgUrl;
	/* 状态 */
	private String StatusInfo;

	public String getProID() {
		return ProID;
	}

	public void setProID(String proID) {
		ProID = proID;
	}

	/**
	 * Returns the quantity as a String, unlike OrderProductParam, whose Amount is an int. Moving a
	 * value between the two needs Integer.parseInt in one direction and String.valueOf in the
	 * other.
	 */
	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getProductModel() {
		return ProductModel;
	}

	public void setProductModel(String productModel) {
		ProductModel = productModel;
	}

	public String getExpressInfo() {
		return ExpressInfo;
	}

	public void setExpressInfo(String expressInfo) {
		ExpressInfo = expressInfo;
	}

	/**
	 * This fee belongs to the single item. OrderInfo carries its own Payment_fee for the whole
	 * order.
	 */
	public String getPayment_fee() {
		return Payment_fee;
	}

	public void setPayment_fee(String payment_fee) {
		Payment_fee = payment_fee;
	}

	public String getWebImgUrl() {
		return WebImgUrl;
	}

	public void setWebImgUrl(String webImgUrl) {
		WebImgUrl = webImgUrl;
	}

	/**
	 * StatusInfo is free text. No state codes are defined or checked here, so comparisons depend
	 * on the exact string.
	 */
	public String getStatusInfo() {
		return StatusInfo;
	}

	public void setStatusInfo(String statusInfo) {
		StatusInfo = statusInfo;
	}

}
