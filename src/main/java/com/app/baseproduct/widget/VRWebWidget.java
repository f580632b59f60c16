/*
 * Hosts a WebView inside a widget that reports to a PageView and delegates decisions to a
 * WebPresenter's handler. initView reads the WebForm from the page view, configures the view and
 * exposes the presenter's handler to page script; initListeners attaches the chrome client, view
 * client and download listener; loadData then loads the form's URL or finishes the page.
 * Navigation, load, title, error and download events flow back to the PageView and the handler,
 * which can veto URL loads and in-page back navigation. File-chooser requests park the WebView
 * callback in a field until the page view supplies a picture path, and a local broadcast receiver
 * lets other code reload, navigate or run script until release tears everything down.
 */
package com.app.baseproduct.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.core.controller.AppComponent;
import app.core.callback.DataCallback;
import lib.core.util.Logger;
import lib.core.presenter.BaseCallbackHandler;
import lib.core.web.PageView;
import lib.core.web.WebPresenter;
import com.core.callback.ResponseCallback;

import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.webwidget.CustomWebView;
import com.app.widget.CoreWidget;
import com.yuanfen.widget.webwidget.R;

import java.io.File;

/**
 * Web组件
 */
public class VRWebWidget extends CoreWidget {

    /**
     * Taken from the page view in initView or set through setWebForm; loadData, the back-key logic
     * and title updates all read it, and release sets it back to null.
     */
    public WebForm form = null;
    public ProgressBar progressBar = null;

    /**
     * Bound in initView and destroyed in release; only reloadPage, loadUrl and loadHtml check it
     * for null, so the other methods expect initView to have run and release not to have.
     */
    public CustomWebView webView;

    public PageView pageView = null;
    public WebPresenter presenter = null;
    /**
     * Set by setupReceiver; the progress bar is shown, advanced and hidden only while this is
     * true.
     */
    public boolean showProgress = false;
    /**
     * Set by loadUrlClearingHistory and consumed once in onPageFinished, which resets it so that
     * later page loads do not clear history again.
     */
    public boolean clearHistoryPending = false;

    /**
     * Only one of these two is expected to be pending; the picture callback prefers the array form
     * and nulls whichever it answers, so each WebView callback receives exactly one value.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> fileCallbackArray;

    /**
     * Read by initView when the handler is added to the page, so changing it afterwards does not
     * rename the interface already registered.
     */
    public String jsInterfaceName = "JsCallback";

    public TextView titleView;

    /**
     * Copied from the form in initView; when true, the back key navigates inside the page only
     * while the handler reports that the current URL is not a payment success.
     */
    public boolean checkBack = false;

    public VRWebWidget(Context context) {
        super(context);
        // Kept so that release and the geolocation database path can reach a Context after
        // construction.
        appContext = context;
    }

    public VRWebWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appContext = context;
    }

    public VRWebWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
    }

    public Context appContext;

    /**
     * Updated both in shouldOverrideUrlLoading and in onPageStarted, and handed to the payment
     * check on back; it starts empty rather than null.
     */
    public String currentUrl = "";

    public String getCurrUrl() {
        return currentUrl;
    }

    @Override
    public BaseCallbackHandler getPresenter() {
        // Created lazily; initView dereferences presenter directly, so this must have run before
        // initView.
        if (presenter == null) {
            presenter = new WebPresenter();
        }
        return presenter;
    }

    public CustomWebView getWebView() {
        return webView;
    }

    @Override
    public void initListeners() {
        // The chrome client covers dialogs, titles, progress and file pickers, the view client
        // covers navigation and load events, and the listener forwards downloads.
        webView.setWebChromeClient(new NativeWebChromeClient());
        webView.setWebViewClient(new PageWebViewClient());
        webView.setDownloadListener(new DownloadListenerImpl());
    }

    @Override
    public void loadData() {
        // Needs both a form and a non-empty URL; the title is pushed only when the form has one,
        // and any other case asks the page view to finish.
        if (form != null && !TextUtils.isEmpty(form.getUrl())) {
            if (!TextUtils.isEmpty(form.getTitle())) {
                pageView.title(form.getTitle());
            }
            webView.loadUrl(form.getUrl());
        } else {
            pageView.onFinish();
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        // The form is read before the layout is inflated so that the cache and back flags further
        // down can use it.
        this.form = pageView.getForm();
        setContentLayout(R.layout.web_widget);
        this.progressBar = (ProgressBar) findViewById(R.id.pgb_web_widget_load);
        this.webView = (CustomWebView) findViewById(R.id.cwebview_main);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.requestFocus(View.FOCUS_DOWN);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.setSoundEffectsEnabled(true);
        this.webView.setNetworkAvailable(true);
        // Every page loaded in this view can call the handler under jsInterfaceName.
        this.webView.addJavascriptInterface(presenter.getHandler(), jsInterfaceName);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored in the app's cache
        // directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(RuntimeData.getInstance().getContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Geolocation permissions are stored in the app-private "database" directory.
        settings.setGeolocationDatabasePath(appContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Without a form the defaults stay: normal cache mode, no cache clearing, and checkBack
        // remains false.
        if (form != null) {
            // A form that does not use the cache makes every request skip the HTTP cache.
            if (!form.isUserCache()) {
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            if (form.isClearCache()) {
                clearCache(getContext());
            }
            checkBack = form.isCheckBack();
        }

        // The mixed-content setting exists only from Lollipop on; it blocks plain-http resources
        // inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    public boolean isPresenterActive() {
        // Dereferences presenter, so it must be called before release, which nulls it.
        return presenter.getDataCenter().isReady();
    }

    @Override
    public void release() {
        // The parent is released first, then the views are removed, the WebView is destroyed and
        // the receiver is unregistered, and only then are the fields nulled; callbacks that arrive
        // late and check these fields for null then do nothing.
        super.release();
        removeAllViews();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }

        // The receiver exists only if setupReceiver ran.
        if (loadReceiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(loadReceiver);
        }

        form = null;
        progressBar = null;
        webView = null;
        pageView = null;
        presenter = null;
    }

    /**
     * Handles the back key only when the WebView has history. noBack hands control to the page
     * view (status 1, returns false). Otherwise the result starts false, checkBack turns it true
     * when the URL is not a payment success, and an "sdk_result" of exactly "success" forces it
     * false. For example, with checkBack on, no payment success and no sdk_result, the view goes
     * back and true is returned; with checkBack off it returns false, with status 2 in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d("ansen","onKeyDown canGoBack:"+webView.canGoBack());
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            if (form.noBack) {
                pageView.onWebViewStatus(1);
                return false;
            }

            boolean result = false;
            if (checkBack) {
                result = !presenter.getHandler().isPaymentSuccess(currentUrl);
                Logger.d("ansen", "3333 result:" + result);
            }
            String sdkResult = (String) presenter.getDataCenter().getParam("sdk_result",true);
            if (!TextUtils.isEmpty(sdkResult)&& sdkResult.equals("success")){
                result = false;
                Logger.d("ansen", "1222 result:" + result);
            }

            Logger.d("ansen","11 result:"+result);
            if (result){
                webView.goBack();
            }

            pageView.onWebViewStatus(2);
            return result;
        } else {
            pageView.onWebViewStatus(1);
            return false;
        }
    }

    public void setWebForm(WebForm webForm) {
        this.form = webForm;
    }

    /**
     * Same decision as onKeyDown, exposed publicly so a host can forward key events; a return of
     * true means the back press was used for in-page navigation.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        Logger.d("ansen", "onKeyDown canGoBack:" + webView.canGoBack());
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            if (form.noBack) {
                pageView.onWebViewStatus(1);
                return false;
            }
            boolean result = false;
            if (checkBack) {
                result = !presenter.getHandler().isPaymentSuccess(currentUrl);
                Logger.d("ansen", "3333 result:" + result);
            }
            String sdkResult = (String) presenter.getDataCenter().getParam("sdk_result", true);
            if (!TextUtils.isEmpty(sdkResult) && sdkResult.equals("success")) {
                result = false;
                Logger.d("ansen", "1222 result:" + result);
            }

            Logger.d("ansen", "11 result:" + result);
            if (result) {
                webView.goBack();
            }

            pageView.onWebViewStatus(2);
            return result;
        } else {
            pageView.onWebViewStatus(1);
            return false;
        }
    }

    /**
     * Only reports status 1 when there is no history; it never navigates itself.
     */
    public boolean canNavigateBack() {
        if (!webView.canGoBack()) {
            pageView.onWebViewStatus(1);
            return false;
        }
        return true;
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void loadUrl(String url) {
        // A null or empty URL is ignored, and after release the call does nothing.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 加载html串
     *
     * @param html html字符串
     */
    public void loadHtml(String html) {
        if (webView != null) {
            // The string is loaded with no base URL, as UTF-8 HTML.
            webView.loadData(html, "text/html", "UTF-8");
        }
    }

    public void requestPicture() {
        // The page view returns a file path, which is copied into the media store so that the
        // chooser receives a content URI instead of a raw path.
        pageView.getPicture(new DataCallback<String>() {
            @Override
            public void dataCallback(String result) {
                super.dataCallback(result);
                // Nothing to answer if no chooser request is pending.
                if (fileCallback == null&&fileCallbackArray==null){
                    return;
                }
                //如果没有拍照等则返回null
                Uri uri = null;
                // An empty result or a failed insert leaves uri null, and null is still delivered
                // below so that the page's pending chooser request is completed.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        String url = MediaStore.Images.Media.insertImage(RuntimeData.getInstance().getContext().getContentResolver(), result, null, null);
                        if (!TextUtils.isEmpty(url)) {
                            uri = Uri.parse(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (uri != null) {
                    // The array callback, from onShowFileChooser, takes priority; otherwise the
                    // older single-URI callback is answered.
                    if (fileCallbackArray!=null){
                        Uri[] uris = {uri};
                        fileCallbackArray.onReceiveValue(uris);
                        fileCallbackArray = null;
                    }else {
                        Logger.e("hdp","uri:"+uri.toString());
                        fileCallback.onReceiveValue(uri);
                        fileCallback = null;
                    }
                } else {
                    if (fileCallbackArray!=null){
                        fileCallbackArray.onReceiveValue(null);
                        fileCallbackArray = null;
                    }else {
                        fileCallback.onReceiveValue(null);
                        fileCallback = null;
                    }
                }
            }
        });
    }

    /**
     * Stores the progress flag and, if one is given, a new interface name, runs initWidget and
     * then registers loadReceiver for the load action on the local broadcast manager, so only
     * broadcasts from inside this app reach it.
     */
    public void setupReceiver(final ResponseCallback responseCallback, String jsInterfaceName, boolean showProgress) {
        this.showProgress = showProgress;
        if (!TextUtils.isEmpty(jsInterfaceName)) {
            this.jsInterfaceName = jsInterfaceName;
        }
        initWidget(responseCallback);
        loadReceiver = new LoadReceiver();
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.com.google.web.load");
        instance.registerReceiver(loadReceiver, intentFilter);
    }

    /**
     * Null until setupReceiver runs; release unregisters it only when it is non-null.
     */
    public LoadReceiver loadReceiver = null;

    public class LoadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A script callback in the form takes priority; otherwise an empty URL reloads the
            // current page and a non-empty one is loaded, and a form that cannot be read is
            // ignored.
            if (intent.getAction().equals("action.com.google.web.load")) {
                WebForm webForm = AppComponent.getInstance().getParam(intent);
                if (webForm != null) {
                    if (!TextUtils.isEmpty(webForm.getJsCallBackFun())) {
                        webView.executeJs(webForm.getJsCallBackFun());
                    }else{
                        if (TextUtils.isEmpty(webForm.getUrl())){
                            reloadPage();
                        }else{
                            loadUrl(webForm.getUrl());
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes navigation and load events to the page view and to the presenter handler.
     */
    public class PageWebViewClient extends WebViewClient {

        public PageWebViewClient() {
            super();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Reject pages with SSL certificate errors
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (Logger.enabled) {
                System.err.println("<<<<<<<<onReceivedError>>>>>> ");
                System.out.println("errorCode= " + errorCode);
                System.out.println("description= " + description);
                System.out.println("failingUrl= " + failingUrl);
            }

            super.onReceivedError(view, errorCode, description, failingUrl);
            pageView.webError();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            currentUrl = url;
            pageView.shouldOverrideUrlLoading(view, url);

            if (url.startsWith("url://") || url.startsWith("urls://")
                    || url.startsWith("http://") || url.startsWith("https://")
                    || url.startsWith("app://")) {
                if (presenter.getHandler().shouldOverrideUrl(url)) {
                    Logger.w("XX", "拦截请求: " + url);
                    return true;
                }
                Logger.d("XX", "不拦截请求: " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            pageView.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (showProgress && progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            if (clearHistoryPending){
                webView.clearHistory();
                clearHistoryPending = false;
            }

            if (!TextUtils.isEmpty(url)) {
                if (presenter != null && presenter.getHandler() != null) {
                    presenter.getHandler().onPageLoaded(url);
                }
                if (pageView != null) {
                    pageView.onPageFinish(view);
                }
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows the bar and records the URL that is starting to load.
            if (showProgress && progressBar != null) {
                progressBar.setVisibility(VISIBLE);
            }

            Logger.d("XX", "请求: " + url);
            currentUrl = url;
        }

        @Override
        public void onFormResubmission(WebView view,
                                       Message dontResend, Message resend) {
            if (Logger.enabled) {
                Logger.e("NativeWebViewClient onFormResubmission", "");
            }
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    /**
     * Shows the page's JavaScript dialogs, geolocation prompts and file pickers with native UI,
     * and feeds titles and progress back.
     */
    public class NativeWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            Logger.d("ansen", "获得经纬度" + origin);
            AlertDialog.Builder b = new AlertDialog.Builder(getContext());
            b.setMessage(origin + " 请求获取您的位置信息");
            b.setPositiveButton("允许", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, true, false);
                    if (pageView != null) {
                        pageView.onGeolocationRequestPermissions();
                    }
                }
            });
            b.setNegativeButton("拒绝", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, false, false);
                }
            });
            b.setOnCancelListener(new AlertDialog.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    callback.invoke(origin, false, false);
                }
            });


            super.onGeolocationPermissionsShowPrompt(origin, callback);

            AlertDialog alertdialog = b.create();
            alertdialog.show();

        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (Logger.enabled) {
                Logger.d(
                        "console",
                        consoleMessage.message() + " -- From line "
                                + consoleMessage.lineNumber() + " of "
                                + consoleMessage.sourceId());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        view.getContext());
                builder.setMessage(message).setPositiveButton("确定", null);
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {

                        if (Logger.enabled) {
                            Logger.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                        }

                        return true;
                    }
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                result.confirm();
            } catch (Exception e) {
                if (Logger.enabled) {
                    Logger.e(NativeWebChromeClient.class.getName(), e.getMessage());
                }
            }

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {

            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message);

            b.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setNegativeButton("取消", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            b.setOnCancelListener(new AlertDialog.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (Logger.enabled) {
                        Logger.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                    }
                    return true;
                }
            });

            AlertDialog alertdialog = b.create();
            alertdialog.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, final JsPromptResult result) {
            // The text field starts with the script's default value; OK returns whatever was
            // typed, and the neutral button or cancelling returns a cancellation.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message);
            final EditText edittext = new EditText(view.getContext());
            edittext.setSingleLine();
            edittext.setText(defaultValue);
            b.setView(edittext);

            b.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String data = edittext.getText().toString();
                    result.confirm(data);
                }
            });
            b.setNeutralButton("取消", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            b.setOnCancelListener(new AlertDialog.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });

            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (Logger.enabled) {
                        Logger.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
                    }
                    return true;
                }
            });
            AlertDialog alertdialog = b.create();
            alertdialog.show();
            return true;

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (form != null && form.isAllowSetTitle()) {
                if (title.startsWith("http")) {
                    pageView.title("");
                } else {
                    pageView.title(title);
                }
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url,
                                           boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (showProgress && progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }

        //js上传文件的<input type="file" name="fileField" id="fileField" />事件捕获
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            fileCallback = valueCallback;
            requestPicture();
        }

        /**
         * These overloads are not overrides, so older WebView versions find them by name;
         * acceptType and capture are ignored and a picture is always requested.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            fileCallback = valueCallback;
            requestPicture();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                FileChooserParams fileChooserParams) {
            fileCallbackArray = valueCallback;
            requestPicture();
            return true;
        }
    }

    /**
     * WebView 下载事件监听类
     */
    public class DownloadListenerImpl implements DownloadListener {

        /**
         * 下载时发生该事件
         *
         * @param url                下载URL地址
         * @param userAgent          用户代理
         * @param contentDisposition 请求头
         * @param mimetype           文件类型
         * @param contentLength      文件大小
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Only the URL and content disposition reach the handler; the MIME type and length are
            // only logged.
            if (Logger.enabled) {
                System.out.println("url= " + url);
                System.out.println("userAgent= " + userAgent);
                System.out.println("contentDisposition= " + contentDisposition);
                System.out.println("mimetype= " + mimetype);
                System.out.println("contentLength= " + contentLength);
            }
            presenter.getHandler().downloadApp(url, contentDisposition, "", true);
        }

    }

    /**
     * Passing the current time as the cutoff deletes nearly everything under the cache directory,
     * but not the directory itself.
     */
    public void clearCache(Context context) {
        File file = context.getCacheDir();
        deleteOldFiles(file, System.currentTimeMillis());
    }


    /**
     * Returns how many entries were deleted. Directories are emptied first because File.delete
     * fails on a directory that still has contents; a cache directory holding folder "a" with two
     * files counts 2 from the recursion plus 1 for "a", giving 3. An exception, such as listFiles
     * returning null, stops that level and returns the count reached so far.
     */
    private int deleteOldFiles(File fileOrDirectory, long currentTimeMillis) {
        int count = 0;
        try {
            if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    if (child.isDirectory()) {
                        count += deleteOldFiles(child, currentTimeMillis);
                    }
                    if (child.lastModified() < currentTimeMillis) {
                        if (child.delete()) {
                            count++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void clearHistoryDelayed(int delay){
        // The delay is in milliseconds and runs on the view's UI thread, whatever has loaded in
        // between.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
            }
        },delay);
    }

    @Override
    public void setWidgetView(ResponseCallback widgetView) {
        // The argument must be a PageView, otherwise the cast throws ClassCastException.
        this.pageView = (PageView) widgetView;
    }

    /**
     * Clearing is deferred to onPageFinished so that it happens after the new page has loaded.
     */
    public void loadUrlClearingHistory(String url,boolean clearHistory){
        clearHistoryPending = clearHistory;
        webView.loadUrl(url);
    }
}
