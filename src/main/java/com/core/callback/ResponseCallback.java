/*
 * Hooks a screen implements: one receives a request's failure message, the other two concern an
 * unavailable network.
 */
package com.core.callback;

/**
 * 请求失败与网络不可用时对界面的回调
 */
public interface ResponseCallback {
    void requestDataFail(String message);

    void netUnable();

    void netUnablePrompt();
}
