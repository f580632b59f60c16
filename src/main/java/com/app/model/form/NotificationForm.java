/*
 * Carries what a notification tap needs to open: a target URL, push id and code, a numeric id and
 * a type, all as public fields with plain accessors.
 */
package com.app.model.form;

public class NotificationForm extends Form {
	public static final int PUSH_ID_NOTICE = 2;

	public String client_url;
	public String pushId;
	public String pushCode;
	public int id;
	/**
	 * Starts at -1 rather than the int default of 0, so a type that was never assigned can be told
	 * apart from type 0.
	 */
	public int type = -1;

	public String getClient_url() {
		return client_url;
	}

	public int getId() {
		return id;
	}

	public String getPushCode() {
		return pushCode;
	}

	public String getPushId() {
		return pushId;
	}

	public int getType() {
		return type;
	}

	public void setClient_url(String client_url) {
		this.client_url = client_url;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPushCode(String pushCode) {
		this.pushCode = pushCode;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public void setType(int type) {
		this.type = type;
	}

}
