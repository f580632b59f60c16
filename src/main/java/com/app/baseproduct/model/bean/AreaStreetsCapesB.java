package com.app.baseproduct.model.bean;

import java.io.Serializable;

public class AreaStreetsCapesB implements Serializable {
    public String url;

    public String getUrl() {
        return url;
    }
}
