/*
 * Application base class that keeps a static reference to itself from construction onward and
 * exposes a public counter.
 */
package com.app.activity;

import android.app.Application;

/**
 * 应用的基类：记录在前台（已 start）的界面数量
 */
public class CoreApplication extends Application {
    private static CoreApplication application;

    public int count = 0;

    public CoreApplication() {
        // Set in the constructor, so getApplication works as soon as the platform creates the
        // application; before that it returns null.
        application = this;
    }

    public static CoreApplication getApplication() {
        return application;
    }

    public int getCount() {
        return count;
    }
}
