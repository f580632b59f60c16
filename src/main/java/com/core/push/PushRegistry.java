/*
 * Keeps a list of listeners and passes each incoming push payload to all of them in registration
 * order. Registering the same listener twice has no effect. Delivery iterates a copy taken under
 * the lock, so a listener may register or unregister during a callback without a
 * ConcurrentModificationException. The callbacks run without the lock held, on the caller's
 * thread.
 */
package com.core.push;

import java.util.ArrayList;
import java.util.List;

import lib.core.listener.DataListener;

/**
 * 推送消息的分发：推送服务收到的消息交给登记的接收者
 */
public class PushRegistry {
    private static PushRegistry instance;

    private final List<DataListener<byte[]>> listeners = new ArrayList<>();

    public static synchronized PushRegistry getInstance() {
        if (instance == null) {
            instance = new PushRegistry();
        }
        return instance;
    }

    public synchronized void register(DataListener<byte[]> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(DataListener<byte[]> listener) {
        listeners.remove(listener);
    }

    /** 收到一条推送消息（透传的内容） */
    public void onMessageReceived(byte[] payload) {
        List<DataListener<byte[]>> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (DataListener<byte[]> listener : copy) {
            listener.onMessageReceived(payload);
        }
    }
}
