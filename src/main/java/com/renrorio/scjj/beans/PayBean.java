/*
 * Immutable holder of an order's name, price and number, read by PayUtil to build the Alipay order
 * string.
 */
package com.renrorio.scjj.beans;

public class PayBean {

	private String name, price, orderNum;

	public PayBean(String name, String price, String orderNum) {
		this.name = name;
		this.price = price;
		this.orderNum = orderNum;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getOrderNum() {
		return orderNum;
	}
}
