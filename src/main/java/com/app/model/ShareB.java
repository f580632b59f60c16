/*
 * Holds one share request: a target uri, text fields, an icon, a JsCallback and two bitmaps, all
 * public and also reachable through getters and setters. The four is-checks each compare uri with
 * a fixed share-target string, so callers can tell which destination to use.
 */
package com.app.model;

import android.graphics.Bitmap;

import app.core.callback.JsCallback;

public class ShareB {
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String uri = "";
    public String title = "";
    public String url = "";
    public String content = "";
    public String icon = "";
    public JsCallback callback = null;
    public Bitmap compress_bitmap;
    public Bitmap img_bitmap;

    public Bitmap getCompress_bitmap() {
        return compress_bitmap;
    }

    public void setCompress_bitmap(Bitmap compress_bitmap) {
        this.compress_bitmap = compress_bitmap;
    }

    public void setImg_bitmap(Bitmap bitmap) {
        this.img_bitmap = bitmap;
    }

    public Bitmap getImg_bitmap() {
        return img_bitmap;
    }


    /**
     * Each check is an exact, case-sensitive match, so at most one of the four is true for a given
     * uri; a uri set to null through setUri makes all four throw NullPointerException.
     */
    public boolean isWXFriend() {
        return uri.equals("app://share/wx/friend");
    }

    public boolean isWXMoments() {
        return uri.equals("app://share/wx/moments");
    }

    public boolean isQQFriend() {
        return uri.equals("app://share/qq/friend");
    }

    public boolean isQQZone() {
        return uri.equals("app://share/qq/zone");
    }
}
