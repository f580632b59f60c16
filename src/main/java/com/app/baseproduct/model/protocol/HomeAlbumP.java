/*
 * Carries a response holding one list of image entries, as a public field with a plain getter and
 * setter declared above it.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.ImageListB;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * Function: 首页专辑实体类. <br/>
 *
 */
public class HomeAlbumP extends BaseProtocol {
    public List<ImageListB> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<ImageListB> image_list) {
        this.image_list = image_list;
    }

    public List<ImageListB> image_list;
}
