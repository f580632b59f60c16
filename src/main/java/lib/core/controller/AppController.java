package lib.core.controller;

import com.app.model.RuntimeData;

import app.core.callback.JsCallback;

/**
 * 应用控制器：会话等全局操作
 */
public class AppController {

    /** 会话（sid）的管理者 */
    public AppController getSessionController() {
        return this;
    }

    public String getSid() {
        return RuntimeData.getInstance().getSid();
    }

    /** 保存新的 sid，之后的请求都带上它 */
    public void updateSid(String sid, JsCallback callback) {
        RuntimeData.getInstance().setSid(sid);
    }
}
