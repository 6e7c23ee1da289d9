/*
 * Tire record with read-only accessors for name, picture URL, price and specs.
 */
package com.michael.wheel.protocol;

import java.io.Serializable;

/**
 * 轮胎; passed to LuntaiDetailActivity as the "data" extra.
 */
public class CarTireInfo implements Serializable {
	/**
	 * Explicit version id for the Serializable form used when the object travels as an intent
	 * extra.
	 */
	private static final long serialVersionUID = 1L;
	private String TCName;
	private String WebImgUrl;
	private String Price;
	/* 花纹 */
	private String ProductPattern;
	/* 载重指数 */
	private String LoadIndex;
	/* 速度级别 */
	private String SpeedLevel;

	public String getTCName() {
		return TCName;
	}

	public String getWebImgUrl() {
		return WebImgUrl;
	}

	public String getPrice() {
		return Price;
	}

	public String getProductPattern() {
		return ProductPattern;
	}

	public String getLoadIndex() {
		return LoadIndex;
	}

	public String getSpeedLevel() {
		return SpeedLevel;
	}

}
