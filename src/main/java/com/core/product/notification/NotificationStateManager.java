/*
 * Lazily created singleton that holds one flag for whether the app is in the background. The flag
 * is false until setInBackground is called, and release resets it to false.
 */
package com.core.product.notification;

/**
 * 应用是否在后台，决定推送消息怎样提示
 */
public class NotificationStateManager {
    private static NotificationStateManager instance;

    private boolean inBackground;

    public static synchronized NotificationStateManager getInstance() {
        if (instance == null) {
            instance = new NotificationStateManager();
        }
        return instance;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public void release() {
        inBackground = false;
    }
}
