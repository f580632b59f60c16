/*
 * Carries a response with a list of area street-scape entries and one top poster, alongside
 * whatever BaseProtocol holds; each field is public and also reachable through a plain getter and
 * setter.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.model.bean.TopPosterB;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * ClassName: 城市的街道打包实体类<br/>
 *
 */
public class AreaStreetsCapesP extends BaseProtocol {

    public List<AreaStreetsCapesB> area_streetscapes;
    public TopPosterB top_poster;

    public List<AreaStreetsCapesB> getArea_streetscapes() {
        return area_streetscapes;
    }

    public TopPosterB getTop_poster() {
        return top_poster;
    }

    public void setArea_streetscapes(List<AreaStreetsCapesB> area_streetscapes) {
        this.area_streetscapes = area_streetscapes;
    }

    public void setTop_poster(TopPosterB top_poster) {
        this.top_poster = top_poster;
    }
}
