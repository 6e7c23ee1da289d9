/*
 * Describes one order by its OrderNo, RegDt and Payment_fee strings, with the ordered items held
 * as a list of OrderProductInfo.
 */
package com.michael.wheel.protocol;

import java.util.List;

public class OrderInfo {

	private String OrderNo;
	private String RegDt;
	private String Payment_fee;
	/**
	 * Each OrderProductInfo also has a Payment_fee of its own. This class keeps the order-level
	 * value separately and never sums the items' fees.
	 */
	private List<OrderProductInfo> Order_GoodsList;

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getRegDt() {
		return RegDt;
	}

	public void setRegDt(String regDt) {
		RegDt = regDt;
	}

	public String getPayment_fee() {
		return Payment_fee;
	}

	public void setPayment_fee(String payment_fee) {
		Payment_fee = payment_fee;
	}

	public List<OrderProductInfo> getOrder_GoodsList() {
		return Order_GoodsList;
	}

	public void setOrder_GoodsList(List<OrderProductInfo> order_GoodsList) {
		Order_GoodsList = order_GoodsList;
	}

}
