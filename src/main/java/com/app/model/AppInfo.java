/*
 * Holds an app's name, package and version code as strings, with getters and setters; all three
 * start as null.
 */
package com.app.model;

public class AppInfo {
    public String name = null;
    public String pkg = null;
    /**
     * The version code is kept as text and never parsed.
     */
    public String code = null;

    public AppInfo() {
    }

    public String getAppName() {
        return this.name;
    }

    public String getPkg() {
        return this.pkg;
    }

    public String getVersionCode() {
        return this.code;
    }

    public void setAppName(String name) {
        this.name = name;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setVersionCode(String code) {
        this.code = code;
    }
}
