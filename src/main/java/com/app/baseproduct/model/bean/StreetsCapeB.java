/*
 * Serializable scenic item with an id, a title, an image url, a description and a link url;
 * StreetsCapeFreeView receives lists of it.
 */
package com.app.baseproduct.model.bean;

import java.io.Serializable;

public class StreetsCapeB implements Serializable {
    public String id;
    public String title;
    public String image_url;
    public String describe;
    public String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getDescribe() {
        return describe;
    }

    public String getUrl() {
        return url;
    }
}
