/*
 * Message record that serves both as an ORMLite table row and as a protocol object. Only fields
 * marked @DatabaseField are persisted, with id and user_id indexed; model, action, online_token,
 * room_id and the three push fields stay in memory. Most strings start empty, but user_id,
 * client_url, app_push_id and push_code start null.
 */
package com.app.model.protocol;

import com.j256.ormlite.field.DatabaseField;

public class MsgP extends BaseProtocol {

	/**
	 * The two values push_type is meant to hold; new objects start as TRANSMISSION.
	 */
	public static final String TRANSMISSION = "transmission";// 透传消息
	public static final String NOTIFICATION = "notification";// 通知消息

	/**
	 * Indexed column; starts as an empty string rather than null.
	 */
	@DatabaseField(index = true)
	public String id = "";
	public String model = "";
	@DatabaseField
	public int created_at = 0;
	@DatabaseField
	public String title = "";
	@DatabaseField
	public String body = "";
	/**
	 * Indexed like id but, unlike id, null until set.
	 */
	@DatabaseField(index = true)
	public String user_id;

	public String action = "";

	// icon 图片
	@DatabaseField
	public String icon_url = "";

	public String online_token = "";
	public String room_id = "";
	/**
	 * Persisted, unlike the push fields below, though it defaults to null rather than empty.
	 */
	@DatabaseField
	public String client_url;

	/**
	 * None of the three push fields are persisted; push_type alone has a non-null default.
	 */
	public String app_push_id;// 消息推送　ids
	public String push_type = TRANSMISSION;// 消息推送　type
	public String push_code;

	public String getAction() {
		return action;
	}

	public String getApp_push_id() {
		return app_push_id;
	}

	public String getBody() {
		return body;
	}

	public String getClient_url() {
		return client_url;
	}

	public int getCreated_at() {
		return created_at;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getId() {
		return id;
	}

	public String getModel() {
		return model;
	}

	public String getOnline_token() {
		return online_token;
	}

	public String getPush_code() {
		return push_code;
	}

	public String getPush_type() {
		return push_type;
	}

	public String getRoom_id() {
		return room_id;
	}

	public String getTitle() {
		return title;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setApp_push_id(String app_push_id) {
		this.app_push_id = app_push_id;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setClient_url(String client_url) {
		this.client_url = client_url;
	}

	public void setCreated_at(int created_at) {
		this.created_at = created_at;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOnline_token(String online_token) {
		this.online_token = online_token;
	}

	public void setPush_code(String push_code) {
		this.push_code = push_code;
	}

	public void setPush_type(String push_type) {
		this.push_type = push_type;
	}

	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	@Override
	public String toString() {
		return "MsgP{" +
				"id='" + id + '\'' +
				", model='" + model + '\'' +
				", created_at=" + created_at +
				", title='" + title + '\'' +
				", body='" + body + '\'' +
				", user_id='" + user_id + '\'' +
				", action='" + action + '\'' +
				", icon_url='" + icon_url + '\'' +
				", online_token='" + online_token + '\'' +
				", room_id='" + room_id + '\'' +
				", client_url='" + client_url + '\'' +
				", app_push_id='" + app_push_id + '\'' +
				", push_code='" + push_code + '\'' +
				'}';
	}

}
