/*
 * Serializable item with a url, a display name and an image url, all public strings with getters.
 */
package com.app.baseproduct.model.bean;

import java.io.Serializable;

public class AreaStreetsCapesB implements Serializable {
    public String url;
    public String name;
    public String image_url;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }
}
