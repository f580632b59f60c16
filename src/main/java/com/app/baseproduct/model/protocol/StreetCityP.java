/*
 * Carries a list-style response with three city lists: two of plain strings and one of StreetCityB
 * entries, each a public field with plain accessors.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.StreetCityB;
import com.app.model.protocol.BaseListProtocol;

import java.util.List;

public class StreetCityP extends BaseListProtocol {

    public List<String> abroad_hot_city;
    public List<String> domestic_hot_city;

    /**
     * Unlike the two string lists, this holds StreetCityB objects; any of the three may be null
     * when not set.
     */
    public List<StreetCityB> hot_cities;

    public List<String> getAbroad_hot_city() {
        return abroad_hot_city;
    }

    public List<String> getDomestic_hot_city() {
        return domestic_hot_city;
    }

    public List<StreetCityB> getHot_cities() {
        return hot_cities;
    }

    public void setAbroad_hot_city(List<String> abroad_hot_city) {
        this.abroad_hot_city = abroad_hot_city;
    }

    public void setDomestic_hot_city(List<String> domestic_hot_city) {
        this.domestic_hot_city = domestic_hot_city;
    }

    public void setHot_cities(List<StreetCityB> hot_cities) {
        this.hot_cities = hot_cities;
    }
}
