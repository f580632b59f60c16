/*
 * Hosts a web page in a VRWebWidget. Around it sit a title bar, a network-error view with a
 * refresh button, a location permission request and picture capture. onCreateContent inflates the
 * layout and finds the views, and onCreateWidget binds the widget. getForm reads the WebForm
 * parameter, turns on its back-check and title flags, and caches its URL. Back handling on the
 * button and the system key is shared. On a URL containing "m/products/index" it calls the page's
 * jsBridgeRetainShow script instead of navigating; otherwise it steps back in web history or
 * finishes. getResources pins the font scale to 1.
 */
package com.app.baseproduct.activity;

import android.Manifest;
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
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.callback.DataCallback;
import lib.core.util.Logger;
import lib.core.web.PageView;

import com.app.activity.CropActivity;
import com.app.baseproduct.R;
import com.app.model.form.WebForm;
import com.app.webwidget.CustomWebView;
import com.app.baseproduct.widget.VRWebWidget;
import com.app.widget.CoreWidget;

/**
 * 描述：Web活动处理页
 */
public class WebActivity extends BaseCameraActivity implements PageView, View.OnClickListener
{

    public VRWebWidget webWidget = null;
    public View netErrorView = null;
    public Button btnRefresh = null;
    public View title_details;
    public String url;
    public TextView txt_top_center;
    public CustomWebView customWebView;
    /**
     * When false, onBackPressed and onKeyDownWidget ignore the back key.
     */
    public boolean gestureBack = true;

    @Override
    public void addViewAction()
    {
        super.addViewAction();
        // btnRefresh is set in onCreateContent, so this must run after it.
        btnRefresh.setOnClickListener(onClickListener);
        showLeftBack(onClickListener);
    }

    public View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.btn_network_error)
            {
                refresh();
            }
            else if (v.getId() == R.id.iv_top_left)
            {
                // On the product index page, back is handed to the page's script and the activity
                // stays.
                if (webWidget != null && webWidget.getCurrUrl().contains("m/products/index"))
                {
                    getCustomWebView().loadUrl("javascript:jsBridgeRetainShow()");
                }
                else if (!webWidget.handleKeyDown(KeyEvent.KEYCODE_BACK, null))
                {
                    if(getCustomWebView() !=null && getCustomWebView().canGoBack()){
                        getCustomWebView().goBack();
                    }else{
                        finish();
                    }
                }
            }
            else if (v.getId() == R.id.view_top_right)
            {
                refresh();
            }
            else if (v.getId() == R.id.iv_close)
            {
                finish();
            }
        }
    };

    public CustomWebView getCustomWebView(){
        return webWidget.getWebView();
    }

    private void refresh()
    {
        // Reverses webError: hides the error view, shows the widget again and reloads the page.
        netErrorView.setVisibility(View.GONE);
        webWidget.setVisibility(View.VISIBLE);
        webWidget.reloadPage();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState)
    {
        setStatusBarColor(R.color.mainColor);
        // The layout is inflated before super and before the lookups below, which need its views.
        setContentView(R.layout.activity_web);
        super.onCreateContent(savedInstanceState);
        netErrorView = findViewById(R.id.network_error);
        btnRefresh = findViewById(R.id.btn_network_error);
        title_details = findViewById(R.id.title_details);
        txt_top_center = findViewById(R.id.txt_top_center);
    }

    @Override
    public CoreWidget onCreateWidget()
    {
        webWidget = findViewById(R.id.widget_web);
        // An empty interface name keeps the widget's default JavaScript interface name.
        webWidget.setupReceiver(this, "", true);
        return webWidget;
    }

    public void setGestureBack(boolean gestureBack)
    {
        this.gestureBack = gestureBack;
    }

    @Override
    public boolean onKeyDownWidget(int keyCode, KeyEvent event)
    {
        // Returning false means the back key is not handled here when gesture back is off.
        if (keyCode == KeyEvent.KEYCODE_BACK && !gestureBack)
        {
            return false;
        }
        return super.onKeyDownWidget(keyCode, event);
    }

    @Override
    public WebForm getForm()
    {
        WebForm webForm = getParam();
        if (webForm == null)
        {
            Logger.log("XX", "webForm==null");
        }
        else
        {
            // Allowing the page to set the title routes page titles into title().
            webForm.setCheckBack(true);
            webForm.setAllowSetTitle(true);
            this.url = webForm.getUrl();
        }
        return webForm;
    }

    public void hideNavigationBar(boolean flag)
    {
        if (title_details != null)
            title_details.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGeolocationRequestPermissions()
    {
        // Runtime permission checks exist only from Marshmallow; earlier versions request nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            boolean flag_fine = ContextCompat.checkSelfPermission(
                    WebActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean flag_coarse = ContextCompat.checkSelfPermission(
                    WebActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            // Both location permissions are requested together if either one is missing. 202 is
            // the request code returned in the permission result.
            if (!flag_fine || !flag_coarse)
            {
                ActivityCompat
                        .requestPermissions(
                                WebActivity.this,
                                new String[]{
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION},
                                202);
            }
        }
    }

    @Override
    public void getPicture(DataCallback<String> dataCallback)
    {
        // Takes a picture through CropActivity in menu style; the result path comes back through
        // dataCallback.
        takePicture(dataCallback, CropActivity.class, CAMERA_STYLE_MENU);
    }

    @Override
    public void onFinish()
    {
        finish();
    }

    @Override
    public void title(String title)
    {
        // One specific literal title is ignored, so the current title stays.
        if (!TextUtils.equals(title, "腾讯地图"))
        {
            setTitle(title);
        }
    }

    @Override
    public void webError()
    {
        // Swaps the widget for the error view; refresh swaps them back.
        netErrorView.setVisibility(View.VISIBLE);
        webWidget.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        // Same logic as the top-left button, but it does not ask the widget's handleKeyDown. When
        // gestureBack is false, back does nothing, and super.onBackPressed is never called.
        if (webWidget != null && webWidget.getCurrUrl().contains("m/products/index"))
        {
            getCustomWebView().loadUrl("javascript:jsBridgeRetainShow()");
        }
        else
        {
            if (gestureBack)
            {
                if(getCustomWebView()!=null && getCustomWebView().canGoBack()){
                    getCustomWebView().goBack();
                }else{
                    finish();
                }
            }
        }
    }

    /**
     * Empty, so calls to it change nothing in this activity.
     */
    @Override
    public void setStatusBarTransparent()
    {

    }

    @Override
    public Resources getResources()
    {
        Resources res = super.getResources();

        Configuration config = res.getConfiguration();

        DisplayMetrics metrics = res.getDisplayMetrics();

        // Forcing fontScale to 1 keeps page and title sizes independent of the system font
        // setting. The configuration object is changed in place.
        if (config.fontScale != 1)//非默认值

        {

            config.fontScale = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {

                res = createConfigurationContext(config).getResources();
                // With fontScale 1, scaledDensity becomes equal to density, so sp sizes match dp
                // sizes.
                metrics.scaledDensity = metrics.density * config.fontScale;

            }
            else
            {

                // Before API 17 the existing Resources object is updated instead of creating a
                // configuration context.
                res.updateConfiguration(config, metrics);
            }
        }
        return res;
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url)
    {

    }

    @Override
    public void onLoadResource(WebView view, String url)
    {

    }

    @Override
    public void onPageFinish(WebView view)
    {

    }

    @Override
    public void onWebViewStatus(int flag)
    {

    }
}
