/*
 * A FrameLayout base for page components that the host screen drives through a fixed sequence of
 * hooks. initWidget stores the callback and runs view and listener setup, then onCreate triggers
 * loadData, and onDestroy triggers release. Every hook here is empty or returns null, so a
 * subclass overrides only the ones it needs.
 */
package com.app.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.core.callback.ResponseCallback;

import lib.core.presenter.BaseCallbackHandler;

/**
 * 界面组件的基类：随所在界面的生命周期创建、加载数据和释放
 */
public class CoreWidget extends FrameLayout {

    public CoreWidget(Context context) {
        super(context);
    }

    public CoreWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseCallbackHandler getPresenter() {
        return null;
    }

    public void setContentLayout(int layoutId) {
        // Inflates with attachToRoot true, so the layout's root becomes a child of this widget.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    /** 组件随界面创建：先 initWidget，再由界面的 onCreate 加载数据 */
    public void initWidget(ResponseCallback widgetView) {
        setWidgetView(widgetView);
        // The return value is discarded. The call comes before initView, so a subclass whose
        // getPresenter builds its presenter on first use has it ready for view setup.
        getPresenter();
        initView();
        initListeners();
    }

    public void setWidgetView(ResponseCallback widgetView) {
    }

    public void onCreate(Intent intent) {
        loadData();
    }

    public void initView() {
    }

    public void initListeners() {
    }

    public void loadData() {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onCancelProgress() {
    }

    public void onDestroy() {
        release();
    }

    public void release() {
    }
}
