/*
 * Carries one product ID and quantity pair as a Serializable value, built either empty and filled
 * through the setters or in one step through the two-argument constructor.
 */
package com.michael.wheel.param;

import java.io.Serializable;

public class OrderProductParam implements Serializable {
	private static final long serialVersionUID = -1554493121158566589L;
	/* 商品id */
	private String ProID;
	/* 商品数量 */
	private int Amount;

	public OrderProductParam() {
	}

	/**
	 * Stores both arguments as given with no checks, so a null ID or a zero or negative amount
	 * passes through unchanged.
	 */
	public OrderProductParam(String proID, int amount) {
		this.ProID = proID;
		this.Amount = amount;
	}

	public String getProID() {
		return ProID;
	}

	public void setProID(String proID) {
		ProID = proID;
	}

	public int getAmount() {
		return Amount;
	}

	public void setAmount(int amount) {
		Amount = amount;
	}

}
