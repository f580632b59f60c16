/*
 * Base for expandable-list screens with the same lifecycle handling as BaseActivity. It registers
 * with CardRuntimeData and sets a light status bar on Lollipop and later when content is set up.
 * It locks portrait, shows an iOS-style progress dialog on every data request and dismisses it
 * when the request finishes.
 */
package com.app.baseproduct.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import lib.core.product.iview.Navigator;
import lib.core.product.util.StatusBarUtil;
import lib.core.util.Logger;

import com.app.baseproduct.R;
import com.app.baseproduct.model.CardRuntimeData;

/**
 * 定义activity基类. <br/>
 */
public class BaseExpandableListActivity extends SimpleCoreExpandableListActivity implements Navigator {

    /**
     * 返回页面的根view
     */
    public ViewGroup getRootView() {
        // Returns the view passed to setContentView, or null before content is set.
        return (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    public void showProgress() {
        try {
            // Only a NullPointerException is caught, and any other exception reaches the caller.
            toggleLoading(true);// 显示加载条
        } catch (NullPointerException e) {
            Logger.error("XX", "BaseActivity:showProgress:" + e.toString());
        }
    }

    @Override
    public void setupContentView(Bundle savedInstanceState) {
        super.setupContentView(savedInstanceState);
        // Nothing in this class removes the entry again.
        CardRuntimeData.getInstance().addActivity(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarLight(this, true);
        }
        Logger.debug("XX", "手机型号:" + Build.MODEL);
    }

    public void showProgress(boolean isShowBackground) {
        showProgress("", R.layout.process_dialog_ios, isShowBackground);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        dismissProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        // Unlike BaseActivity, the progress dialog is shown without checking the server URL or the
        // activity state.
        showProgress(true);
    }
}
