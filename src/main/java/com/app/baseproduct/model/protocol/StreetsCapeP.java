/*
 * Carries a list-style response with two lists of StreetsCapeB entries, streetscapes and
 * area_streetscapes.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.StreetsCapeB;
import com.app.model.protocol.BaseListProtocol;

import java.util.List;

/**
 * ClassName: 城市街景<br/>
 *
 */
public class StreetsCapeP extends BaseListProtocol {
    public List<StreetsCapeB> streetscapes;

    /**
     * This getter sits above the field it returns; declaration order has no effect in Java.
     */
    public List<StreetsCapeB> getArea_streetscapes() {
        return area_streetscapes;
    }

    /**
     * Same element type as streetscapes but a separate list.
     */
    public List<StreetsCapeB> area_streetscapes;

    public List<StreetsCapeB> getStreetscapes() {
        return streetscapes;
    }

    public void setStreetscapes(List<StreetsCapeB> streetscapes) {
        this.streetscapes = streetscapes;
    }

    public void setArea_streetscapes(List<StreetsCapeB> area_streetscapes) {
        this.area_streetscapes = area_streetscapes;
    }
}
