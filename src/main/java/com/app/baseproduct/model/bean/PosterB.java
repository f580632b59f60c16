/*
 * Serializable small poster: an image url to display and a link url that PosterView opens on tap.
 */
package com.app.baseproduct.model.bean;

import java.io.Serializable;

public class PosterB implements Serializable {
    public String image_url;
    public String url;

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
