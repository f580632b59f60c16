/*
 * Started service that receives push-channel intents. A client id is registered with the server
 * under the "getui" channel, and a payload is passed to PushRegistry. The two extras are checked
 * independently, so one intent can carry either or both.
 */
package com.dorvivik.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.core.push.PushRegistry;

import app.service.ServiceLocator;

/**
 * 推送消息服务：推送通道送来的消息内容交给 PushService，新的 clientid 绑定到当前用户
 */
public class CardMsgService extends Service {
    /** 消息内容（byte[]） */
    public static final String EXTRA_PAYLOAD = "payload";
    /** 推送通道分配的 clientid */
    public static final String EXTRA_CLIENT_ID = "clientid";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String clientId = intent.getStringExtra(EXTRA_CLIENT_ID);
            if (!TextUtils.isEmpty(clientId)) {
                ServiceLocator.getApiService().registerPushCid(clientId, "getui");
            }
            byte[] payload = intent.getByteArrayExtra(EXTRA_PAYLOAD);
            if (payload != null) {
                PushRegistry.getInstance().onMessageReceived(payload);
            }
        }
        // Not sticky: if the process is killed, the service is not restarted unless new start
        // requests are pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start the service.
        return null;
    }
}
