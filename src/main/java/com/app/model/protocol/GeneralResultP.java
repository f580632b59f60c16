/*
 * Carries an operation's order id, a URL and an Android stable version number as public fields.
 */
package com.app.model.protocol;

/**
 * 服务器返回操作结果数据
 */
public class GeneralResultP extends BaseProtocol {

	public static final long serialVersionUID = 1L;
	public int order_id;
	/**
	 * Has a getter but no setter, unlike order_id and url.
	 */
	public int android_stable_version;

	public int getAndroid_stable_version() {
		return android_stable_version;
	}
	public String url;

	public int getOrder_id() {
		return order_id;
	}

	public String getUrl() {
		return url;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Static accessor for the serialization id declared above.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
