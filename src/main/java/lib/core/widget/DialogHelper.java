/*
 * Shows a two-button update prompt on the activity that the given controller reports as current.
 * Accepting builds a DownloadTask for the update's file URL, with auto-open-install and notify
 * set. The task goes to the AppComponent singleton, and the optional callback is told which button
 * was pressed.
 */
package lib.core.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.app.download.DownloadTask;
import com.app.model.protocol.UpdateP;

import framework.core.dialog.DialogCallback;
import lib.core.controller.AppComponent;
import lib.core.controller.AppController;

/**
 * 版本更新对话框：确定后交给后台服务下载并安装新版本
 */
public class DialogHelper {
    private static DialogHelper instance;

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /** 没有新版本时不显示；callback 可为空，收到 0 更新、1 取消 */
    public void showUpdateDialog(final AppController controller, final UpdateP update, final DialogCallback callback) {
        Activity activity = controller.getCurrentActivity();
        // A missing current activity, a null update or a cleared has_new_version flag all return
        // silently, without calling the callback.
        if (activity == null || update == null || !update.has_new_version) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setPositiveButton("立即更新", (dialog, which) -> {
                    DownloadTask task = new DownloadTask();
                    task.setUrl(update.file_url);
                    task.setAutoOpenInstall(true);
                    task.setNeedNotify(true);
                    // The download goes to the AppComponent singleton rather than to the
                    // controller passed in, which only supplies the activity.
                    AppComponent.getInstance().download(task);
                    if (callback != null) callback.onClick(dialog, 0);
                })
                .setNegativeButton("以后再说", (dialog, which) -> {
                    if (callback != null) callback.onClick(dialog, 1);
                })
                .show();
    }
}
