/*
 * Platform Dialog base that sets the subclass layout in onCreate and then calls initViews.
 */
package com.app.baseproduct.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * 对话框基类：子类给出布局并初始化界面
 */
public abstract class BasicDialog extends android.app.Dialog {
    public Context context;

    public BasicDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /** 为 0 时不设置布局 */
    public abstract int getLayoutId();

    public void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // initViews runs after setContentView, so its findViewById calls can see the layout; with
        // a layout id of 0 those lookups find nothing.
        initViews();
    }
}
