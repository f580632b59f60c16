/*
 * Response model on BaseProtocol with three public string settings, each read through a plain
 * getter and null when absent.
 */
package com.app.baseproduct.model.bean;

import com.app.model.protocol.BaseProtocol;

public class ADConfigB extends BaseProtocol {
    public String open_screen;
    public String my_ad_info;
    public String warm_start_screen;

    public String getOpen_screen() {
        return open_screen;
    }

    public String getMy_ad_info() {
        return my_ad_info;
    }

    public String getWarm_start_screen() {
        return warm_start_screen;
    }
}
