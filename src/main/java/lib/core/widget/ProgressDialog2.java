/*
 * Shows download progress as notifications on a low-importance channel. Each update call builds a
 * fresh notification from the task's sizes and status. It posts the notification under an id that
 * is either fixed at construction or derived from the task URL, so repeated calls replace one
 * entry and cancel removes it.
 */
package lib.core.widget;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.app.download.DownloadTask;

/**
 * 在通知栏里显示下载进度，每个任务一条通知。
 */
public class ProgressDialog2 {
    private static final String CHANNEL_ID = "download";

    private final Context context;
    private final NotificationManager manager;
    private final int smallIcon;
    private final int notifyId;

    /**
     * @param smallIcon 通知小图标，0 用系统的下载图标
     * @param notifyId  通知 id，-1 按任务地址生成
     */
    public ProgressDialog2(Context context, int smallIcon, int notifyId) {
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.smallIcon = smallIcon != 0 ? smallIcon : android.R.drawable.stat_sys_download;
        this.notifyId = notifyId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, and a notification posted with
            // CHANNEL_ID needs this one there. Creating it again with the same id does not add a
            // second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    private int idOf(DownloadTask task) {
        // With a fixed id, every task shares one notification. With -1, tasks that have equal URLs
        // share one, so two tasks for the same file overwrite each other's progress.
        return notifyId != -1 ? notifyId : String.valueOf(task.getUrl()).hashCode();
    }

    /** 按任务当前的状态和进度更新通知 */
    public void update(DownloadTask task) {
        long total = task.getDownloadTotalSize();
        // Multiplying before dividing keeps the percentage exact: 512 of 2048 bytes gives 51200 /
        // 2048 = 25. A total of zero or less gives 0.
        int percent = total > 0 ? (int) (task.getDownloadFinishedSize() * 100 / total) : 0;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(task.getFileName())
                .setOnlyAlertOnce(true);
        switch (task.getStatus()) {
            case DownloadTask.STATUS_SUCCESS:
                builder.setContentText("下载完成").setAutoCancel(true);
                break;
            case DownloadTask.STATUS_FAILED:
                builder.setContentText("下载失败").setAutoCancel(true);
                break;
            default:
                // Without a known total, the text ends after the space and the bar is
                // indeterminate. While downloading, the entry is ongoing; once it succeeds or
                // fails, a tap dismisses it.
                builder.setContentText("正在下载 " + (total > 0 ? percent + "%" : ""))
                        .setProgress(100, percent, total <= 0)
                        .setOngoing(true);
                break;
        }
        manager.notify(idOf(task), builder.build());
    }

    public void updateNotification(DownloadTask task) {
        update(task);
    }

    /** 去掉任务的通知 */
    public void cancel(DownloadTask task) {
        manager.cancel(idOf(task));
    }

    public void removeNotification(DownloadTask task) {
        cancel(task);
    }
}
