/*
 * Serializable large poster with image and link urls, plus a list of untyped entries read through
 * its own getter.
 */
package com.app.baseproduct.model.bean;

import java.io.Serializable;
import java.util.List;

public class PosterBigB implements Serializable {
    public List<Object> collection_list;
    public String image_url;
    public String url;

    public List<Object> getCollection_list() {
        return collection_list;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
