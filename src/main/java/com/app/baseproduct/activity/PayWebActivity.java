/*
 * Hosts a payment web page in a VRWebWidget beside a looping local video and a title bar that can
 * be hidden. getForm enables back checking and title updates and caches the URL. Page events drive
 * the video: resource loads on a products URL start it, navigation elsewhere stops it, onResume
 * restarts it and onPause pauses it. Back presses on two URL patterns go to a page script instead
 * of navigating. The prepared MediaPlayer is kept so playOrStop can mute or unmute later, and
 * shared CardRuntimeData flags are set on pause and on one navigation target.
 */
package com.app.baseproduct.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.callback.DataCallback;
import lib.core.util.Logger;
import lib.core.web.PageView;

import com.app.activity.CoreApplication;
import com.app.activity.CropActivity;
import com.app.baseproduct.R;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.views.CustomVideoView;
import com.app.model.form.WebForm;
import com.app.webwidget.CustomWebView;
import com.app.baseproduct.widget.VRWebWidget;
import com.app.widget.CoreWidget;

public class PayWebActivity extends BaseCameraActivity implements PageView, View.OnClickListener {

    public VRWebWidget webWidget = null;
    public View netErrorView = null;
    public Button btnRefresh = null;
    public boolean gestureBack = true;
    public CustomWebView customWebView;
    public String url;
    public View title_details;
    public CustomVideoView video_anim;
    public View iv_top_left;
    public boolean isRefresh = false;
    public boolean isPlay = true;
    public MediaPlayer mediaPlayer;
    /**
     * An android.resource URI built from the package name and a raw resource id. It is computed
     * when the class loads, so CoreApplication.getApplication() must already return the
     * application by then.
     */
    public final static String video_path = "android.resource://" + CoreApplication.getApplication().getPackageName() + "/" + R.raw.local_video_vip;

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Clicks go to the onClickListener field, not to this class's empty onClick. addViewAction
        // uses btnRefresh and video_anim, so it must run after onCreateContent has assigned them.
        btnRefresh.setOnClickListener(onClickListener);
        video_anim.setOnCompletionListener(new MediaPlayer.OnCompletionListener()

        {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resetting the URI and starting again on every completion makes the video loop.
                video_anim.setVideoURI(Uri.parse(video_path));
                video_anim.start();

            }
        });
        video_anim.setOnPreparedListener(new MediaPlayer.OnPreparedListener()

        {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // The prepared player is kept for playOrStop, and the current isPlay choice is
                // applied as soon as the player is ready.
                mediaPlayer = mp;
                if (isPlay) {
                    mp.setVolume(1, 1);
                } else {
                    mp.setVolume(0, 0);
                }

            }
        });

    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before super.onCreateContent so the lookups here and in onCreateWidget
        // find their views.
        setContentView(R.layout.activity_pay_web);
        super.onCreateContent(savedInstanceState);
        netErrorView = findViewById(R.id.network_error);
        btnRefresh = (Button) findViewById(R.id.btn_network_error);
        title_details = findViewById(R.id.title_details);
        video_anim = (CustomVideoView) findViewById(R.id.video_anim);

        iv_top_left = findViewById(R.id.iv_top_left);
        iv_top_left.setOnClickListener(onClickListener);
        // The same listener serves the left back control and the top-left view.
        showLeftBack(onClickListener);

    }

    @Override
    public CoreWidget onCreateWidget() {
        webWidget = findViewById(R.id.widget_web_pay);
        webWidget.setupReceiver(this, "", true);

        return webWidget;
    }

    @Override
    public WebForm getForm() {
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

    @Override
    public void setStatusBarTransparent() {
    }

    public CustomWebView getCustomWebView() {
        return webWidget.getWebView();
    }

    @Override
    public void title(String str) {
        // This one exact title string is ignored, so the previous title stays.
        if(TextUtils.equals(str,"腾讯地图")){
            return;
        }
        setTitle(str);
    }

    @Override
    public void onGeolocationRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
        if (keyCode == KeyEvent.KEYCODE_BACK && !gestureBack) {
            return false;
        }

        return super.onKeyDownWidget(keyCode, event);
    }

    /**
     * Empty because clicks are routed through the onClickListener field.
     */
    @Override
    public void onClick(View v) {
    }

    private void refresh() {
        netErrorView.setVisibility(View.GONE);
        webWidget.setVisibility(View.VISIBLE);
        webWidget.reloadPage();
    }
    /**
     * true hides the title bar and false shows it. Nothing happens if the view is absent from the
     * layout.
     */
    public void hideNavigationBar(boolean flag){
        if(title_details!=null){
            title_details.setVisibility(flag?View.GONE:View.VISIBLE);

        }
    }

    @Override
    public void onBackPressed() {
            //返回
            if (webWidget != null && (webWidget.getCurrUrl().contains("m/products/index") ||webWidget.getCurrUrl().contains("app://users/new"))) {
                getCustomWebView().loadUrl("javascript:jsBridgeRetainShow()");
                return;
            }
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
        // Same picture flow as the other web screen: menu style with CropActivity as the crop
        // class.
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
    public void onLoadResource(WebView view, String url) {
        // onLoadResource fires once per loaded resource, so the video can be restarted many times
        // while a products page loads.
        if (!TextUtils.isEmpty(url) && (url.indexOf("m/products/index")>-1) && !TextUtils.isEmpty(video_path) && video_anim!=null) {
            video_anim.setVideoURI(Uri.parse(video_path));
            video_anim.start();
        }

    }


    @Override
    public void onPageFinish(WebView view) {
        Logger.debug("pay_web","onPageFinish"+url);

    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {

        // Any navigation target outside the products path stops the video, keeping it tied to that
        // page.
        if (url.indexOf("m/products/index") == -1 && video_anim!=null) {
            video_anim.stopPlayback();
        }
        if (!TextUtils.isEmpty(url) && (url.indexOf("app://users/new")>-1) ) {
            CardRuntimeData.getInstance().setRefresh(true);
        }

    }

    @Override
    public void onFinish() {
        finish();
    }

    public void setGestureBack(boolean gestureBack) {
        this.gestureBack = gestureBack;
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_network_error) {
                refresh();
            } else if (v.getId() == R.id.iv_top_left) {
                // Applies the same script intercept as onBackPressed before
                // webWidget.handleKeyDown gets a chance to handle back.
                if (webWidget != null && (webWidget.getCurrUrl().contains("m/products/index") || webWidget.getCurrUrl().contains("app://users/new"))) {
                    getCustomWebView().loadUrl("javascript:jsBridgeRetainShow()");
                    return;
                }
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
    public void onResume() {
        super.onResume();
        // The URI is reset on every resume, so playback restarts from the beginning whatever page
        // is showing.
        if (video_anim != null) {
            video_anim.setVideoURI(Uri.parse(video_path));
            video_anim.start();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause sets the shared getPost flag, whether or not anything changed.
        CardRuntimeData.getInstance().setGetPost(true);
        if (video_anim != null) {
            video_anim.pause();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void playOrStop(boolean isPlay) {
        // Before the player is prepared only isPlay is kept, and the prepared listener applies it.
        this.isPlay = isPlay;
        // Once the player is known, volume 1 unmutes and 0 mutes both channels straight away.
        if (mediaPlayer != null && video_anim != null) {
            if (isPlay) {
                mediaPlayer.setVolume(1, 1);
            } else {
                mediaPlayer.setVolume(0, 0);
            }
        }

    }

    @Override
    public Resources getResources() {
        // Pins fontScale to 1 so the system font size cannot scale this page's text. The
        // Configuration from getConfiguration is changed in place.
        Resources mResources = super.getResources();
        Configuration mConfiguration = mResources.getConfiguration();
        DisplayMetrics displayMetrics = mResources.getDisplayMetrics();
        if (mConfiguration.fontScale != 1.0f) {
            mConfiguration.fontScale = 1.0f;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){//API 17
                Context context = createConfigurationContext(mConfiguration);
                mResources = context.getResources();
                // With fontScale at 1, scaledDensity equals density; for example, 2.0 density
                // makes 16sp render as 32px.
                displayMetrics.scaledDensity = displayMetrics.density * mConfiguration.fontScale;
            } else {
                // Before API 17 the configuration is pushed into the existing Resources instead.
                mResources.updateConfiguration(mConfiguration, displayMetrics);
            }
        }
        return mResources;
    }
}
