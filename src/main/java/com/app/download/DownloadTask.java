/*
 * Status codes 0 to 4 mean waiting, running, success, failure and cancel. The sizes and the status
 * are volatile, so a thread reading progress sees the values the download thread last wrote.
 * getFileName derives the file name used for saving from the name and the url.
 */
package com.app.download;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 一个下载任务：地址、名称、是否通知、是否自动安装，以及下载进度和结果。
 * 可序列化，能放进 Intent 的 extra ("down") 里交给服务。
 */
public class DownloadTask implements Serializable {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_CANCELED = 4;

    private String url;
    private String name;
    private String iconUrl;
    private boolean autoOpenInstall;
    private boolean needNotify;
    private String downloadSavePath;
    private volatile long downloadFinishedSize;
    private volatile long downloadTotalSize;
    private volatile int status = STATUS_WAITING;

    public DownloadTask() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isAutoOpenInstall() {
        return autoOpenInstall;
    }

    public void setAutoOpenInstall(boolean autoOpenInstall) {
        this.autoOpenInstall = autoOpenInstall;
    }

    public boolean isNeedNotify() {
        return needNotify;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }

    public String getDownloadSavePath() {
        return downloadSavePath;
    }

    public void setDownloadSavePath(String downloadSavePath) {
        this.downloadSavePath = downloadSavePath;
    }

    public long getDownloadFinishedSize() {
        return downloadFinishedSize;
    }

    public void setDownloadFinishedSize(long downloadFinishedSize) {
        this.downloadFinishedSize = downloadFinishedSize;
    }

    /** 总大小，服务器没给长度时为 -1 */
    public long getDownloadTotalSize() {
        return downloadTotalSize;
    }

    public void setDownloadTotalSize(long downloadTotalSize) {
        this.downloadTotalSize = downloadTotalSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** 保存用的文件名：优先用任务名称（没有扩展名时补上地址里的），否则取地址的最后一段 */
    public String getFileName() {
        String path = url == null ? "" : url.replaceAll("[?#].*$", "");
        // lastIndexOf returns -1 when there is no slash, so the whole path is kept; a url ending
        // in / gives an empty segment.
        String fromUrl = path.substring(path.lastIndexOf('/') + 1);
        String fileName = fromUrl;
        if (!TextUtils.isEmpty(name)) {
            fileName = name;
            // An extension is borrowed only when the name has no dot: the name MyApp with the
            // segment app.apk gives MyApp.apk, and with pkg.tar.gz it gives MyApp.gz.
            if (!name.contains(".") && fromUrl.contains(".")) {
                fileName += fromUrl.substring(fromUrl.lastIndexOf('.'));
            }
        }
        // Path separators become underscores, so a/b is saved as a_b and stays a single file name.
        fileName = fileName.replace('/', '_').replace('\\', '_');
        // When both the name and the last url segment are empty, the name falls back to download.
        return TextUtils.isEmpty(fileName) ? "download" : fileName;
    }
}
