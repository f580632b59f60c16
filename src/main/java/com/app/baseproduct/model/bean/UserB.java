/*
 * Response model on BaseProtocol for the user: membership and privilege strings, a small avatar
 * url, a mobile number, an int for permanent membership and a long VIP expiry value.
 */
package com.app.baseproduct.model.bean;

import com.app.model.protocol.BaseProtocol;

public class UserB extends BaseProtocol {
    public String recommend_setting;
    public String member;
    public String privilege;
    public String avatar_small_url;
    public String mobile;
    public int permanent_member;
    /**
     * Stored as a long in whatever unit the server sends; it stays 0 when the field is absent.
     */
    public long vip_expire_at;

    public String getRecommend_setting() {
        return recommend_setting;
    }

    public String getMember() {
        return member;
    }

    public String getPrivilege() {
        return privilege;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public String getMobile() {
        return mobile;
    }

    public int getPermanent_member() {
        return permanent_member;
    }

    public long getVip_expire_at() {
        return vip_expire_at;
    }
}
