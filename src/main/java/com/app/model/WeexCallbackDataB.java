/*
 * Holds a weex callback reply whose "status" entry is written when built and rewritten by
 * setStatus.
 */
package com.app.model;

import com.alibaba.fastjson.JSONObject;

/**
 * weex页面与客户端交互的时候，js被调用后需要返回的json，作统一的格式封装。
 */

public class WeexCallbackDataB extends JSONObject {
    public final int STATUS_SUCCESS = 0;
    public final int STATUS_ERROR = -1;
    public int status = STATUS_SUCCESS;

    public WeexCallbackDataB() {
        put("status", status);
    }

    /**
     * Assigning the public field directly leaves the JSON "status" entry unchanged; only this
     * setter updates both.
     */
    public void setStatus(int status) {
        this.status = status;
        put("status", this.status);
    }
}
