/*
 * Base for presenters, with default hooks that do nothing: lifecycle calls, activity results and
 * release, plus no response callback. A result counts as usable only when it is non-null and
 * reports no error. Network checks and the network settings screen are forwarded to the shared
 * AppComponent.
 */
package lib.core.presenter;

import android.content.Context;
import android.content.Intent;

import com.app.model.protocol.BaseProtocol;
import com.core.callback.ResponseCallback;

import lib.core.controller.AppComponent;
import lib.core.controller.AppController;

/**
 * presenter 的基类：界面生命周期、网络状态与接口结果的检查
 */
public abstract class BaseCallbackHandler {

    /** 接收请求失败、网络不可用提示的界面 */
    public ResponseCallback getCallback() {
        return null;
    }

    public void attach(Context context) {
    }

    public AppController getAppController() {
        return AppComponent.getInstance();
    }

    /** 请求是否是取数据（失败时交给界面的 requestDataFail） */
    public boolean isDataRequest() {
        return true;
    }

    /** 结果可以使用时返回 true */
    public boolean checkCallbackData(BaseProtocol obj, boolean submit) {
        // A null result fails the check, as does any result whose isErrorNone is false.
        return obj != null && obj.isErrorNone();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** 界面销毁时释放 */
    public void release() {
    }

    public boolean isNetAvailable() {
        return AppComponent.getInstance().isNetAvailable();
    }

    public void openNetSettings() {
        AppComponent.getInstance().openNetwork();
    }
}
