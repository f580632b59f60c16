/*
 * Shows a web page full screen in a VRWebWidget whose WebForm comes from getParam. getForm turns
 * on back checking and title updates and caches the form's URL, and onPageFinish uses that URL to
 * inject scripts that hide page elements. Load errors swap the widget for an error view and
 * refresh swaps it back. The system back key and the top-left button both step back through web
 * history before finishing, and gestureBack can block the system back path. Picture requests go to
 * takePicture with CropActivity, and getResources pins the font scale to 1.
 */
package com.app.baseproduct.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.callback.DataCallback;
import lib.core.util.Logger;
import lib.core.web.PageView;

import com.app.activity.CropActivity;
import com.app.baseproduct.R;
import com.app.baseproduct.widget.VRWebWidget;
import com.app.model.form.WebForm;
import com.app.webwidget.CustomWebView;
import com.app.widget.CoreWidget;

public class FullScreenWebActivity extends BaseCameraActivity implements PageView {

    /**
     * Assigned in onCreateWidget; refresh, webError and getCustomWebView all rely on it being set.
     */
    public VRWebWidget webWidget = null;
    public View netErrorView = null;
    public boolean gestureBack = true;
    public CustomWebView customWebView;
    public String url;
    public ImageView iv_top_left;

    @Override
    public void addViewAction() {

        super.addViewAction();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before super.onCreateContent so that the findViewById lookups here and
        // in onCreateWidget resolve against it.
        setContentView(R.layout.activity_web_full_screen);
        super.onCreateContent(savedInstanceState);
        iv_top_left = findViewById(R.id.iv_top_left);
        netErrorView = findViewById(R.id.network_error);
        // Of the ids the listener handles, only iv_top_left is registered in this class.
        iv_top_left.setOnClickListener(onClickListener);

    }

    @Override
    public CoreWidget onCreateWidget() {
        webWidget = findViewById(R.id.widget_web_screen);
        webWidget.setupReceiver(this, "", true);

        return webWidget;
    }

    @Override
    public WebForm getForm() {
        // A null form is only logged and is returned as null. Otherwise its URL is cached in url
        // for the host checks in onPageFinish.
        WebForm webForm = getParam();
        if (webForm == null) {
            Logger.debug("XX", "webForm==null");
        } else {
            webForm.setCheckBack(true);
            webForm.setAllowSetTitle(true);
            url = webForm.getUrl();

        }
        return webForm;
    }

    /**
     * May return null, which is why the back paths test it before calling canGoBack.
     */
    public CustomWebView getCustomWebView() {
        return webWidget.getWebView();
    }

    @Override
    public void title(String str) {
        setTitle(str);
    }

    @Override
    public void onGeolocationRequestPermissions() {
        // Permission is requested when either location permission is missing; the result comes
        // back through onRequestPermissionsResult with code 202.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both location permissions are requested together even if only one is missing. Below
            // API 23 nothing is requested.
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 202);
            }
        }

    }

    @Override
    public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        // With gestureBack off, the back key returns false here and the superclass handling is
        // skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && !gestureBack) {
            return false;
        }

        return super.onKeyDownWidget(keyCode, event);
    }

    /**
     * The error view is hidden and the widget shown before the reload, so a failed reload can
     * reach webError again and flip them back.
     */
    private void refresh() {
        netErrorView.setVisibility(View.GONE);
        webWidget.setVisibility(View.VISIBLE);
        webWidget.reloadPage();
    }

    @Override
    public void onBackPressed() {
        // With gestureBack off, back does nothing at all: super.onBackPressed is never called, so
        // the activity stays open.
        if (gestureBack) {
            if (getCustomWebView() != null && getCustomWebView().canGoBack()) {
                getCustomWebView().goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void getPicture(DataCallback<String> callback) {
        // CropActivity is passed as the crop class, and the menu style picks between camera and
        // album.
        takePicture(callback, CropActivity.class, CAMERA_STYLE_MENU);

    }

    @Override
    public void webError() {
        netErrorView.setVisibility(View.VISIBLE);
        webWidget.setVisibility(View.GONE);
    }

    @Override
    public void onWebViewStatus(int status) {
    }

    @Override
    public void onPageFinish(WebView view) {
        // The check uses the URL cached from the form, not the current page, so the scripts keep
        // running after navigation. Each loadUrl runs as a separate script, so if one class lookup
        // finds too few elements and throws, the later ones still run.
        if (!TextUtils.isEmpty(url) && url.indexOf("https://720yun.com") > -1) {
            view.loadUrl("javascript:(function() { document.getElementsByClassName('LBButton_button_1UYObd')[1].style.display='none';})()");
            view.loadUrl("javascript:(function() { document.getElementsByClassName('LBButton_button_1UYObd')[2].style.display='none';})()");
            view.loadUrl("javascript:(function() { document.getElementsByClassName('Theme1_right_22mVy8 block-horizontal-layout block-justify-end')[0].style.display='none';})()");

        }
        // A different host gets one element hidden by the same method.
        if (!TextUtils.isEmpty(url) && url.indexOf("https://apis.map.qq.com") > -1) {
            view.loadUrl("javascript:(function() { document.getElementsByClassName('searchAround')[0].style.display='none'; })()");
        }

    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onFinish() {
        finish();
    }

    public void setGestureBack(boolean gestureBack) {
        this.gestureBack = gestureBack;
    }

    /**
     * The top-left button first lets webWidget.handleKeyDown consume back, then falls back to
     * history or finish. Unlike onBackPressed, it ignores gestureBack.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_network_error) {
                refresh();
            } else if (v.getId() == R.id.iv_top_left) {

                if (!webWidget.handleKeyDown(KeyEvent.KEYCODE_BACK, null)) {
                    if (getCustomWebView() != null
                            && getCustomWebView().canGoBack()) { // 表示按返回键
                        getCustomWebView().goBack();
                    } else {
                        finish();
                    }
                }

            } else if (v.getId() == R.id.view_top_right) {
                refresh();

            }else if (v.getId() == R.id.iv_close) {
                finish();

            }
        }
    };

    @Override
    public Resources getResources() {
       // Pins fontScale to 1 so the system font-size setting does not scale this screen's text.
       // The Configuration object returned by getConfiguration is changed in place.
       Resources mResources = super.getResources();
        Configuration mConfiguration = mResources.getConfiguration();
        DisplayMetrics displayMetrics = mResources.getDisplayMetrics();
        if (mConfiguration.fontScale != 1.0f) {
            mConfiguration.fontScale = 1.0f;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){//API 17
                Context context = createConfigurationContext(mConfiguration);
                mResources = context.getResources();
                // scaledDensity becomes density times 1, so sp equals dp. For example, with
                // density 3.0, 14sp renders as 42px whatever the system font size is.
                displayMetrics.scaledDensity = displayMetrics.density * mConfiguration.fontScale;
            } else {
                // Before API 17 createConfigurationContext is unavailable, so the existing
                // Resources are updated in place instead.
                mResources.updateConfiguration(mConfiguration, displayMetrics);
            }
        }
        return mResources;
    }

}
