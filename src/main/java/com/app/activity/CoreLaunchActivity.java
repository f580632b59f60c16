/*
 * Launch screen base: after the parent's creation step it first handles incoming parameters, and
 * only then checks permissions.
 */
package com.app.activity;

import android.os.Bundle;

/**
 * 启动界面的基类：创建后先处理外部带来的地址，再检查权限并开始启动流程
 */
public class CoreLaunchActivity extends SimpleCoreActivity {

    /** 处理外部（通知、网页）带来的参数，子类按需重写 */
    public void processAndroidScheme() {
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Runs before checkPermissions, so any parameters it reads are already handled by the time
        // the permission check starts.
        processAndroidScheme();
        checkPermissions();
    }
}
