/*
 * Describes a downloadable theme package by its file URL and an integer version code, both read
 * through getters.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ClientThemesB implements Serializable {
    public String file_url;
    public int version_code;

    public String getFile_url() {
        return file_url;
    }

    public int getVersion_code() {
        return version_code;
    }
}
