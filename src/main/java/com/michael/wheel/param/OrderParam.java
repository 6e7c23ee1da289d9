/*
 * Plain order holder, filled through setters and read only by serialization.
 */
package com.michael.wheel.param;

import java.util.List;

/**
 * 订单; Gson turns it into the orderJoson string of CartModel.createOrder, so the field names are
 * the server's keys.
 */
public class OrderParam {
	/**
	 * Gson leaves out fields that are still null, so unset ones are absent from the JSON rather
	 * than sent as null.
	 */
	private String UserID;
	/* 收货人 */
	private String accept_name;
	private String mobile;
	private String telphone;
	private String post_code;
	private String address;
	/* 商品列表 */
	private List<OrderProductParam> proList;

	public void setUserID(String userID) {
		UserID = userID;
	}

	public void setAccept_name(String accept_name) {
		this.accept_name = accept_name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The list is stored as given, so later changes to it show up in the JSON.
	 */
	public void setProList(List<OrderProductParam> proList) {
		this.proList = proList;
	}

}
