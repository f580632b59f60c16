/*
 * Carries a list-style response (extending BaseListProtocol) with a background URL, a description,
 * a title and a list of scenery images, exposed as public fields with plain getters and setters.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.SceneryImageB;
import com.app.model.protocol.BaseListProtocol;

import java.util.List;

public class HandpickDetailP extends BaseListProtocol{
    public String background_url;
    public String describe;

    /**
     * May be null when never set; the getter returns the stored list itself, so callers that
     * modify it change this object's state.
     */
    public List<SceneryImageB> scenery_images;

    public String title;

    public String getBackground_url() {
        return background_url;
    }

    public String getDescribe() {
        return describe;
    }

    public List<SceneryImageB> getScenery_images() {
        return scenery_images;
    }

    public String getTitle() {
        return title;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setScenery_images(List<SceneryImageB> scenery_images) {
        this.scenery_images = scenery_images;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
