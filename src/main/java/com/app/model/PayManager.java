/*
 * Base class for payment flows: pay stores the form and records the current activity, and
 * subclasses drive the provider and then call success, fail or cancel. Each outcome is reported
 * through the app controller's broadcasts, either a pay-result action carrying a PayForm flag or a
 * web-load action carrying a URL or a JavaScript callback name. The tip methods are abstract, so
 * each subclass supplies its own messages.
 */
package com.app.model;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import lib.core.controller.AppComponent;
import lib.core.controller.AppController;

import com.app.activity.CoreActivity;
import com.app.model.form.PayForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.PaymentsP;

public abstract class PayManager {
    /**
     * Taken from AppComponent when the object is constructed; used for every broadcast and for
     * temporary data.
     */
    public AppController appController = null;
    public CoreActivity currentActivity = null;
    public PayForm payForm = null;
    public PaymentsP payment = null;

    public PayManager() {
        this.appController = AppComponent.getController();
    }

    /**
     * Wraps the outcome flag in a PayForm and sends it on the pay-result action.
     */
    private void sendBroadcast(boolean isSuccess) {
        Intent intent = new Intent();
        PayForm form = new PayForm(isSuccess);
        intent.setAction("action.confirm_order.pay.result");
        this.appController.sendBroadcast(intent, form);
    }

    /**
     * webViewRefresh sends this with an empty URL.
     */
    private void sendBroadcast(String url) {
        Intent intent = new Intent();
        intent.setAction("action.com.google.web.load");
        WebForm form = new WebForm();
        form.setUrl(url);
        this.appController.sendBroadcast(intent, form);
    }

    private void sendBroadcastWithJSCallBackFun(String jsCallBackFun) {
        Intent intent = new Intent();
        intent.setAction("action.com.google.web.load");
        WebForm form = new WebForm();
        form.setJsCallBackFun(jsCallBackFun);
        this.appController.sendBroadcast(intent, form);
    }

    public abstract void showCancelTip();

    public abstract void showFailTip();

    public abstract void showSuccessTip();

    public abstract void startProcess();

    public void cancel() {
        this.showCancelTip();
        if (this.payment != null) {
            this.sendResultBroadcast();
        }
    }

    /**
     * Progress is hidden and the stored wxpay_appid is removed before any tip or broadcast.
     */
    public void fail() {
        this.stopProcess();
        this.appController.removeTempData("wxpay_appid");
        // payForm is set only by pay; success and fail read showTip from it without a null check.
        if (this.payForm.showTip) {
            this.showFailTip();
        }

        this.sendBroadcast(false);
        if (this.payment != null
                && !TextUtils.isEmpty(this.payment.getResult_url())) {
            this.appController.putTempData("sdk_result", (Object) "success");
            this.sendResultBroadcast();
        }

    }

    public boolean pay(PayForm form) {
        this.startProcess();
        this.payForm = form;
        this.setCurrentActivity();

        return false;
    }

    /**
     * A JavaScript callback name takes priority over the resolved result URL; when both are empty,
     * nothing is sent.
     */
    public void sendResultBroadcast() {
        // This needs payment to be non-null; cancel() and fail() check it first.
        String result = this.appController.resolveUrl(this.payment.getResult_url());
        String jsCallBackFuc = this.payment.getJsCallBackFunc();
        if (!TextUtils.isEmpty(jsCallBackFuc)) {
            this.sendBroadcastWithJSCallBackFun(jsCallBackFuc);
        } else if (!TextUtils.isEmpty(result)) {
            this.sendBroadcast(result);
        }

    }

    public void setCurrentActivity() {
        this.currentActivity = (CoreActivity) this.appController.getCurrentActivity();
    }

    public void showToast(int textId) {
        Toast.makeText(this.currentActivity, textId, Toast.LENGTH_LONG).show();
    }

    public void showToast(String text) {
        Toast.makeText(this.currentActivity, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Progress is shown only while the recorded activity is neither destroyed nor finishing; with
     * no activity recorded, the call does nothing.
     */
    public void startProcess(int messageRes) {
        if (this.currentActivity != null && !this.currentActivity.isDestroyed()
                && !this.currentActivity.isFinishing()) {
            this.currentActivity.showProgress(this.currentActivity.getString(messageRes), true);
        }

    }

    public void stopProcess() {
        if (this.currentActivity != null && !this.currentActivity.isDestroyed()
                && !this.currentActivity.isFinishing()) {
            this.currentActivity.hideProgress();
        }

    }

    /**
     * Needs payment to be non-null. When there is neither a result URL nor a JS callback, only the
     * generic pay-result broadcast (true) is sent; otherwise sendResultBroadcast reports the
     * outcome.
     */
    public void success() {
        this.stopProcess();
        if (this.payForm.showTip) {
            this.showSuccessTip();
        }

        this.appController.putTempData("sdk_result", (Object) "success");
        if (TextUtils.isEmpty(this.payment.getResult_url())
                && TextUtils.isEmpty(this.payment.getJsCallBackFunc())) {
            this.sendBroadcast(true);
        } else {
            this.sendResultBroadcast();
        }

    }

    public void webViewRefresh() {
        this.sendBroadcast("");
    }
}
