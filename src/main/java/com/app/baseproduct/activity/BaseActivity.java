/*
 * Base activity that makes the status bar transparent when content is created and registers itself
 * in CardRuntimeData's activity list, removing itself from that list and from ActivityStack on
 * destroy. Each resume, except in the three web activity classes, it may run a one-time membership
 * request. The request is gated by a flag in CardRuntimeData that it clears itself, and the reply
 * stores the membership state, calls the getIsVip hook and can show a return box. Data requests
 * show an iOS-style progress dialog when a server URL is set and hide it when they finish.
 * Activity results are also forwarded to UMShareAPI.
 */
package com.app.baseproduct.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import lib.core.product.iview.Navigator;
import app.service.ServiceLocator;
import lib.core.product.util.ActivityStack;
import lib.core.base.util.AppInstallChecker;
import app.core.callback.DataCallback;
import lib.core.util.Logger;

import com.app.activity.SimpleCoreActivity;
import com.app.baseproduct.R;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.protocol.ReturnBoxP;
import com.app.model.RuntimeData;
import com.umeng.socialize.UMShareAPI;

/**
 * 定义activity基类. <br/>
 */
public class BaseActivity extends SimpleCoreActivity implements Navigator {
    public String calTitle;
    public String calRemark;
    public long calStartMillis;
    public int calMinutes;

    /**
     * 返回页面的根view
     */
    public ViewGroup getRootView() {
        // Returns the first child of the window's content frame, which is the view passed to
        // setContentView. The cast fails if that view is not a ViewGroup, and the result is null
        // before any content is set.
        return (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Skips dying activities, then clears the shared getPost flag before sending the request.
     * Other activities calling this afterwards do nothing until something sets the flag back to
     * true, so at most one request runs per flag reset.
     */
    public void initIsVip() {
        if (isDestroyed() || isFinishing()) return;
        if (!CardRuntimeData.getInstance().isGetPost()) return;
        CardRuntimeData.getInstance().setGetPost(false);
        ServiceLocator.getApiService().loadReturnBox(new DataCallback<ReturnBoxP>() {
            @Override
            public void dataCallback(ReturnBoxP returnBoxP) {
                super.dataCallback(returnBoxP);
                if (returnBoxP != null) {
                    // The membership state is stored even when the activity has closed meanwhile,
                    // because the reply arrives asynchronously.
                    CardRuntimeData.getInstance().setIsVip(returnBoxP.getIs_vip());
                    // UI work below is done only while the activity is alive, since the callback
                    // can arrive after the user has left the page.
                    if (BaseActivity.this != null && !BaseActivity.this.isDestroyed() && !BaseActivity.this.isFinishing()) {
                        // Lets subclasses react to the membership value that was just stored in
                        // CardRuntimeData.
                        getIsVip();
                        // The return box is shown only when the reply reports no error.
                        if (returnBoxP.isErrorNone()){
                            ServiceLocator.getWebBridge().showReturnBox(BaseActivity.this,returnBoxP);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK finish flows it started with its own request codes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Window flags are applied before the base class sets up the content.
        setStatusBarTransparent();
        super.onCreateContent(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the shared list holds only live activities.
        CardRuntimeData.getInstance().addActivity(this);
        Logger.info("XX", "手机型号:" + Build.MODEL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed from both registries so that neither keeps a reference to a destroyed activity.
        ActivityStack.getInstance().remove(this);
        CardRuntimeData.getInstance().removeActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matches on simple class names, so a subclass with its own name, such as MyPage extends
        // WebActivity, does not match and still runs initIsVip.
        if (TextUtils.equals(getClass().getSimpleName(), WebActivity.class.getSimpleName())
                || TextUtils.equals(getClass().getSimpleName(), PayWebActivity.class.getSimpleName())
                || TextUtils.equals(getClass().getSimpleName(), FullScreenWebActivity.class.getSimpleName())) {

        } else {
            initIsVip();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Closes the dialog opened in startRequestData.
        hideProgress();
    }

    /**
     * 页面标题的返回按钮
     */
    public void setBackBtn(View.OnClickListener listener) {
        setLeftText("返回", listener);
    }

    @Override
    public void setRequestedOrientation() {
        // Locks every subclass to portrait unless it overrides this method.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setStateBarTop(View top){
        if (top == null){
            return;
        }
        int statusBarHeight = AppInstallChecker.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AppInstallChecker.dpToPx(this,1.0F));
        params.setMargins(0,statusBarHeight,0,0);
        top.setLayoutParams(params);
    }

    public void setStatusBar() {
        setStatusBarColor(R.color.mainColor);
    }

    /**
     * The argument is a color resource id, not an ARGB value, because it goes through
     * getResources().getColor. On Lollipop and later it clears the translucent flags, draws the
     * bar background in that color and asks for light status bar styling. On KitKat it only makes
     * the bar translucent and ignores the color, and below KitKat it does nothing.
     */
    public void setStatusBarColor(int color) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(color));
        } else if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int statusTranslucentFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= statusTranslucentFlag;
            window.setAttributes(winParams);
        }
    }

    /**
     * 设置沉浸状态栏
     */
    public void setStatusBarTransparent() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Lollipop and later use a transparent, system-drawn bar with a stable full-screen layout,
        // so content is laid out under the bar.
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int statusTranslucentFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= statusTranslucentFlag;
        }
    }

    /**
     * 设置顶部填充
     */
    public void setViewPadding() {
        // If the layout has no view_layout_title, findViewById gives null and setStateBarTop
        // returns without changes.
        setStateBarTop(findViewById(R.id.view_layout_title));
    }

    public void showProgress() {
        try {
            // Failures in the base class dialog are logged and swallowed, so callers never see
            // them.
            showStartProcess(true);
        } catch (Exception e) {
            Logger.error("XX", "BaseActivity:showProgress:" + e.toString());
        }
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        // No progress dialog is shown while the current server URL is empty.
        if (!TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl())) {
            showProgress(true);
        }
    }

    public void showProgress(boolean isShowBgColor) {
        // Showing a dialog on an activity that is finishing or destroyed can fail, so that case is
        // skipped.
        if (!BaseActivity.this.isDestroyed() && !BaseActivity.this.isFinishing()) {
            showProcess("", R.layout.process_dialog_ios, isShowBgColor);
        }
    }

    /**
     * Empty hook, called after a membership reply while the activity is still alive.
     */
    public void getIsVip() {
    }
}
