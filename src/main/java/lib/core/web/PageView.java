/*
 * Contract a web-page screen implements. Through it, web components ask for the page's form and
 * report titles, errors, page and URL events and web view status. They can also ask for a location
 * permission or a picture, or close the page.
 */
package lib.core.web;

import android.webkit.WebView;

import com.app.model.form.WebForm;
import com.core.callback.ResponseCallback;

import app.core.callback.DataCallback;

/**
 * 承载网页组件的界面
 */
public interface PageView extends ResponseCallback {
    WebForm getForm();

    void title(String title);

    void onGeolocationRequestPermissions();

    void getPicture(DataCallback<String> callback);

    void webError();

    /** 1 网页没有后退，2 已处理 */
    void onWebViewStatus(int status);

    void onLoadResource(WebView view, String url);

    void onPageFinish(WebView view);

    void shouldOverrideUrlLoading(WebView view, String url);

    void onFinish();
}
