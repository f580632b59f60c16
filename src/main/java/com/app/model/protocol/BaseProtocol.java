/*
 * Base of the API responses that Gson parses: shared error status and reason, session id,
 * membership flag and tip fields, all readable through getters.
 */
package com.app.model.protocol;

import java.io.Serializable;

/**
 * 所有接口返回的基类
 */
public class BaseProtocol implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * 0 means success, and isErrorNone checks exactly this value, so any other code, positive or
     * negative, counts as an error. A response without this field keeps the default 0.
     */
    public int error = 0;
    public String error_reason;
    public String error_url;
    public String sid;
    /** -1 表示接口没有返回会员状态 */
    public int is_vip = -1;
    public String tip_content;
    public String tip_url;

    public boolean isErrorNone() {
        return error == 0;
    }

    public int getError() {
        return error;
    }

    public String getError_reason() {
        return error_reason;
    }

    public String getError_url() {
        return error_url;
    }

    public void setError_url(String error_url) {
        this.error_url = error_url;
    }

    public String getSid() {
        return sid;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getTip_content() {
        return tip_content;
    }

    public String getTip_url() {
        return tip_url;
    }
}
