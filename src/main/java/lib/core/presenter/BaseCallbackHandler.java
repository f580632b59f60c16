package lib.core.presenter;

import android.content.Intent;

import lib.core.controller.AppComponent;

/**
 * presenter 的基类：界面生命周期与网络状态
 */
public abstract class BaseCallbackHandler {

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
