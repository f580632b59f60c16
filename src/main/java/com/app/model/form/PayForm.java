/*
 * Parameters handed to a payment screen. Each constructor fills one use: a full request (URL, pay
 * type, order number, amount), a request without URL, just a result URL, or just a success flag.
 */
package com.app.model.form;

public class PayForm extends Form {
	public String url;
	public String num;
	/**
	 * Empty rather than null by default; the no-argument, result-URL and success-flag constructors
	 * keep that empty value.
	 */
	public String payType = "";
	public double money;
	public String orderNo;
	public boolean showTip = false;//是否显示充值提示内容
	public boolean paymentSuccess = false;
	public String result_url = null;

	public boolean isExchange = false;

	public boolean isExchange() {
		return isExchange;
	}

	public void setExchange(boolean exchange) {
		isExchange = exchange;
	}

	public PayForm() {
		super();
	}

	public PayForm(String result_url) {
		super();
		this.result_url = result_url;
	}

	public PayForm(boolean paymentSuccess) {
		super();
		this.paymentSuccess = paymentSuccess;
	}

	public PayForm(String url, String payType, String orderNo, double money) {
		super();
		this.url = url;
		this.payType = payType;
		this.money = money;
		this.orderNo = orderNo;
	}

	/**
	 * Same as the four-argument constructor except url stays null.
	 */
	public PayForm(String payType, String orderNo, double money) {
		super();
		this.payType = payType;
		this.money = money;
		this.orderNo = orderNo;
	}

}
