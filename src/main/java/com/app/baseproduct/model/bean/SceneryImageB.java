/*
 * Serializable image entry with a title, an image url and a link url; it has the same shape as
 * ImageListB.
 */
package com.app.baseproduct.model.bean;

import java.io.Serializable;

public class SceneryImageB implements Serializable {
    public String title;
    public String image_url;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
