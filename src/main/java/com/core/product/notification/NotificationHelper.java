/*
 * Posts push messages as notifications under one fixed id, so each new message replaces the one
 * before it. showNotification packs the message into a form and sends it as an explicit broadcast
 * to the receiver class named in the app config, wrapped in a pending intent. The badge count is
 * stored first and stamped onto the next notification, and clear removes one notification or all
 * of them.
 */
package com.core.product.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.app.model.protocol.MsgP;

/**
 * 在通知栏里显示推送消息；点击时把消息交给应用的通知接收者（打开地址并上报点击）
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "push";

    private final Context context;
    private final NotificationManager manager;
    private final int notifyId;
    private final int smallIcon;
    private int badgeCount;

    /**
     * @param notifyId  通知 id，新消息替换上一条
     * @param smallIcon 通知小图标，0 用系统的图标
     */
    public NotificationHelper(Context context, int notifyId, int smallIcon) {
        // Keeps the application context, so the helper never holds on to an Activity.
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.notifyId = notifyId;
        this.smallIcon = smallIcon != 0 ? smallIcon : android.R.drawable.stat_notify_chat;
        // Channels exist only from Android 8.0 (API 26) on; creating a channel whose id already
        // exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** 应用在后台时带提示音，在前台时静默 */
    public void showNotification(MsgP item, boolean inBackground) {
        NotificationForm form = new NotificationForm();
        form.setId(item.getCreated_at());
        form.setClient_url(item.getClient_url());
        form.setPushId("" + item.getId());
        // The action is the package name plus a suffix; the explicit class set on the next line
        // decides which receiver gets the broadcast.
        Intent intent = new Intent(context.getPackageName() + ".action.notification");
        intent.setClass(context, RuntimeData.getInstance().getAppConfig().notificationReceiver);
        intent.putExtra("param", form);
        // The request code is notifyId and FLAG_UPDATE_CURRENT replaces the extras of an earlier
        // pending intent with that code, so a tap always delivers the latest message. Android 12
        // and later require a mutability flag on pending intents.
        PendingIntent click = PendingIntent.getBroadcast(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A null or empty title falls back to the application's label.
        String title = TextUtils.isEmpty(item.getTitle())
                ? context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() : item.getTitle();
        // DEFAULT_SOUND plays the default sound and 0 stays silent. On Android 8.0 and later the
        // channel's importance governs sound instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(item.getBody())
                .setNumber(badgeCount)
                .setContentIntent(click)
                .setAutoCancel(true)
                .setDefaults(inBackground ? NotificationCompat.DEFAULT_SOUND : 0);
        // Posting again under the same notifyId updates the existing notification instead of
        // adding a new one.
        manager.notify(notifyId, builder.build());
    }

    /** 角标数，随下一条通知显示 */
    public void setBadgeCount(int count) {
        badgeCount = count;
    }

    /** 去掉通知，-1 时去掉全部 */
    public void clear(int id) {
        // -1 is a sentinel that means every notification this app has posted.
        if (id == -1) {
            manager.cancelAll();
        } else {
            manager.cancel(id);
        }
    }
}
