/*
 * Serializable menu entry with a name, an icon image url and a link url.
 */
package com.app.baseproduct.model.bean;

import java.io.Serializable;

public class MenuB implements Serializable {
    public String name;
    public String icon_url;
    public String url;

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getUrl() {
        return url;
    }
}
