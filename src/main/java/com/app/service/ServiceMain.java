/*
 * Holds the shared service logic. init prepares runtime data, the version controller, the app
 * controller and the context, then calls the subclass hook initService. onStartCommand reads the
 * integer "type" extra and dispatches to shortcut creation, aroundChange, APK download or update
 * check. Download listener events and update check results are not acted on directly: they are
 * posted as messages to one Handler, which shows the update dialog, refreshes download
 * notifications or installs the APK. The isShow flag, set per update request, decides whether
 * progress and toasts are shown to the user.
 */
package com.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import lib.core.controller.AppComponent;
import lib.core.controller.AppController;
import app.core.callback.DataCallback;
import lib.core.download.DownloadListener2;
import lib.core.download.DownloadManager;
import lib.core.listener.DataListener;
import lib.core.util.AppUtils;
import lib.core.util.Logger;
import lib.core.widget.DialogHelper;
import lib.core.widget.ProgressDialog2;

import com.app.activity.CoreActivity;
import com.app.download.DownloadTask;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.protocol.UpdateP;

import java.io.Serializable;

public abstract class ServiceMain implements DataListener<byte[]> {

    /**
     * Message codes matched in the handler switch below; they are instance fields, so each
     * instance carries its own copy.
     */
    public final int HANDLER_SHOW_UPDATE_DIALOG = 0;       //显示更新对话框
    public final int HANDLER_NOTIFICATION_UPDATE = 1;      //通知下载进度
    public final int HANDLER_INSTALL_APK = 2;              //安装APK文件

    /**
     * Created in the constructor with the no-argument Handler constructor, so it binds to the
     * constructing thread's Looper; that thread must have a Looper or construction throws.
     */
    public Handler handler;                        //消息处理器
    /**
     * Stays null until a download that needs notification starts; after that one instance is
     * reused for every task.
     */
    public ProgressDialog2 notification = null;    //下载通知

    public AppController appController = null;
    public Context ctx = null;
    /**
     * Overwritten by every update request from the "isshow" extra; updateCallback reads it when
     * the result arrives, so the latest request's value applies.
     */
    public boolean isShow = false;                 //决定是否弹出对话框

    public ServiceMain() {
        /** 初始化 */
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_SHOW_UPDATE_DIALOG:
                        if (null != msg.obj) {
                            UpdateP bean = (UpdateP) msg.obj;
                            showUpdateDialog(bean);
                        }
                        break;
                    case HANDLER_INSTALL_APK:
                        // Installs from the task's save path, then removes that task's
                        // notification only if a notification was ever created.
                        if (null != msg.obj) {
                            DownloadTask myDownloadTask = (DownloadTask) msg.obj;
                            AppUtils.installApk(ctx, myDownloadTask.getDownloadSavePath());
                            if (notification != null) {
                                notification.removeNotification(myDownloadTask);
                            }
                        }

                        break;
                    case HANDLER_NOTIFICATION_UPDATE: //更新下载通知
                        if (null != msg.obj) {
                            DownloadTask myDownloadTask = (DownloadTask) msg.obj;
                            notification.updateNotification(myDownloadTask);
                        }
                        break;
                }
            }
        };
    }

    /**
     * ctx must be assigned here before initService runs, and before any download or install
     * message arrives, because the handler and the download listener both pass it on.
     */
    public void init(Context ctx) {
        RuntimeData.getInstance().initLazy();
        AppComponent.getInstance().getVersionController().init();
        this.appController = AppComponent.getInstance();
        this.ctx=ctx;
        initService(ctx);
    }

    public abstract void initService(Context ctx);

    public void onDestroy() {
        onDestroyService();
    }

    public abstract void onDestroyService();

    public void onStartCommand(Intent intent) {
        // A missing extra yields -1, and unmatched values do nothing. For example, type 2 with a
        // "down" extra starts a download, while type 5 is ignored.
        int type = intent.getIntExtra("type", -1);
        switch (type) {
            case 0:
                messageStart(intent);
                break;
            case 1:
                aroundChange(intent);
                break;
            case 2:
                messageDown(intent);
                break;
            case 3:
                messageUpdate(intent);
                break;

        }
    }


    /**
     * Replaced with a fresh instance on each update request in messageUpdate.
     */
    public DataCallback<UpdateP> updateCallback;

    private void initUpdateCallback() {
        this.updateCallback = new DataCallback<UpdateP>() {
            @Override
            public void dataCallback(UpdateP update) {
                // For a user-requested check, this first hides the progress that messageUpdate
                // showed.
                if (isShow) {
                    CoreActivity activity=appController.getCurrentCoreActivity();
                    if(activity!=null){
                        activity.hideProgress();
                    }
                }
                if (null != update) {
                    if (update.isErrorNone()) {  //无错误
                        RuntimeData.getInstance().setHasNewVersion(update.has_new_version);
                        // The dialog is posted when a file URL exists, or when the check is silent
                        // even without a URL. For example, isShow true with an empty file_url
                        // takes the else branch and shows a toast of the error reason instead.
                        if (!TextUtils.isEmpty(update.file_url) || !isShow) {
                            Message msg = handler.obtainMessage();
                            msg.what = HANDLER_SHOW_UPDATE_DIALOG;
                            msg.obj = update;
                            handler.sendMessage(msg);
                        }
                        else {
                            CoreActivity activity = (CoreActivity) RuntimeData.getInstance().getCurrentActivity();
                            if(activity!=null){
                                activity.showToast(update.getError_reason());
                            }
                        }

                    } else {
                        //有错误
                        CoreActivity activity=(CoreActivity) RuntimeData.getInstance().getCurrentActivity();
                        if(activity!=null){
                            if(isShow){
                                activity.showToast(update.getError_reason());
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Expects a DownloadTask serialised under "down"; with no extras or no such entry it returns
     * without starting anything.
     */
    private void messageDown(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null == bundle)
            return;
        Serializable serializable = bundle.getSerializable("down");
        if (null == serializable)
            return;
        DownloadTask myDownloadTask = (DownloadTask) serializable;

        DownloadManager.getInstance().startDownload(myDownloadTask, new DownloadListener2() {
            @Override
            public void onDownloadSuccessed(DownloadTask task) {
                Logger.debug("update", "download success");
                // Installation is posted to the handler only for tasks flagged to auto-open. In
                // both cases the task is then removed from the manager.
                if (task.isAutoOpenInstall()) {
                    Message msg = new Message();
                    msg.what = HANDLER_INSTALL_APK;
                    msg.obj = task;
                    handler.sendMessage(msg);

                }
                DownloadManager.getInstance().removeTask(task);

            }

            @Override
            public void onDownloadStart(DownloadTask task) {
                if (task.isNeedNotify()) {
                    if (null == notification) {
                        notification = new ProgressDialog2(ctx, 0, -1);
                    }
                }
            }

            @Override
            public void onDownloadResumed(DownloadTask task) {

            }

            @Override
            public void onDownloadRetry(DownloadTask task) {

            }

            @Override
            public void onDownloadPaused(DownloadTask task) {

            }

            @Override
            public void onDownloadFailed(DownloadTask task) {

                if (task.isNeedNotify()) {
                    notification.updateNotification(task);
                }
                DownloadManager.getInstance().removeTask(task);


            }

            @Override
            public void onDownloadCanceled(DownloadTask task) {
                if (task.isNeedNotify()) {
                    notification.removeNotification(task);
                }
                DownloadManager.getInstance().removeTask(task);

            }

            @Override
            public void onDownloadUpdated(DownloadTask task) {
                // Progress sizes are logged only when logging is enabled; each progress callback
                // for a notifying task posts one notification update.
                if (Logger.enabled)
                    Logger.debug("update", task.getDownloadFinishedSize() + " " + task.getDownloadTotalSize());
                if (task.isNeedNotify()) {
                    Message msg = new Message();
                    msg.what = HANDLER_NOTIFICATION_UPDATE;
                    msg.obj = task;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private void messageStart(Intent intent) {
        AppConfig cfg = RuntimeData.getInstance().getAppConfig();
        // A shortcut is created only when the config has a non-negative icon id and a non-empty
        // class name; after that, type 0 behaves like type 1.
        if (cfg.iconResourceId > -1 && !TextUtils.isEmpty(cfg.shortcutClassName)) {
            appController.createShortcut(ctx, cfg.iconResourceId, cfg.shortcutClassName);
        }

        aroundChange(intent);
    }

    public abstract void aroundChange(Intent intent);

    private void messageUpdate(Intent intent) {
        // The callback is rebuilt and isShow is read before progress is shown and checkUpdate is
        // called, so the callback sees this request's flag.
        initUpdateCallback();
        isShow = intent.getBooleanExtra("isshow", false);
        if (isShow) {
            CoreActivity activity=appController.getCurrentCoreActivity();
            if(activity!=null){
                activity.showProgress("正在检查更新...");
            }
        }
        appController.getVersionController().checkUpdate(isShow, this.updateCallback);
    }

    public void showUpdateDialog(UpdateP update) {
        // With no current activity the update result is dropped, and no dialog is queued for
        // later.
        if(appController.getCurrentActivity()!=null){
            DialogHelper.getInstance().showUpdateDialog(appController, update, null);
        }
    }

}
