/*
 * Hands the service lifecycle to a ServiceMain that each subclass supplies. onCreate builds and
 * initialises it, onStartCommand passes it non-null intents, and onDestroy lets it clean up before
 * the platform teardown. Because onStartCommand does not call super, the IntentService worker
 * never receives intents, which is why onHandleIntent stays empty.
 */
package com.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * Service基类
 */
public abstract class MessageService extends IntentService {

    public ServiceMain main=null;

    public MessageService() {
        super("MessageService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        main=getServiceMain();
        main.init(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        main.onDestroy();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, so null intents are
        // dropped here rather than forwarded.
        if(intent!=null){
            main.onStartCommand(intent);
        }
        return START_STICKY;
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 初始化自定义的ServiceMain
     */
    public abstract ServiceMain getServiceMain();
}
