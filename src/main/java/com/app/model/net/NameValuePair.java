/*
 * One request parameter. A null value makes encode skip the pair entirely, so it is not sent at
 * all.
 */
package com.app.model.net;

/**
 * 请求参数
 */
public class NameValuePair {
    public String name;
    public String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
