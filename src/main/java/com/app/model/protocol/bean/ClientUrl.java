/*
 * Wraps an Android Uri parsed from a string and reads named query parameters from it, giving null
 * when there is no query.
 */
package com.app.model.protocol.bean;

import android.net.Uri;

/**
 * 解析一个url的参数
 */
public class ClientUrl {
    private Uri uri;

    public ClientUrl(String url) {
        uri = Uri.parse(url);
    }

    public boolean hasParameters() {
        // getQueryParameter throws on opaque URIs such as "mailto:x", so the hierarchical check
        // must come first.
        return uri.isHierarchical() && uri.getQuery() != null;
    }

    public String getQuery(String name) {
        return hasParameters() ? uri.getQueryParameter(name) : null;
    }
}
