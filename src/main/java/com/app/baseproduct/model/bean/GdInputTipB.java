/*
 * Serializable suggestion entry with four public strings read through getters; location is one
 * combined string, so callers must split it on the comma to get numbers.
 */
package com.app.baseproduct.model.bean;

import java.io.Serializable;

/**
 * 地图输入提示的一个地点，location 为 "经度,纬度"
 */
public class GdInputTipB implements Serializable {
    public String name;
    public String district;
    public String address;
    public String location;

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }
}
