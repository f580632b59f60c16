/*
 * Holds the settings for downloads: a target directory, a thread count, a retry count, a
 * downloader and a dispatcher. The constructor fills in defaults. Builder changes one instance
 * field by field. The downloader is only created, through DownloaderFactory, the first time
 * obtainDownloader is called without one already set.
 */
package com.app.download;

import android.content.Context;
import android.os.Environment;

import lib.core.download.DefaultDispatcher;
import lib.core.download.DownloadManager;
import lib.core.download.Dispatcher;
import lib.core.download.Downloader;
import lib.core.download.DownloaderFactory;

import java.io.File;

public class DownloadConfig {
    public static DownloadConfig createDefault(DownloadManager downloadManager) {
        return new DownloadConfig();
    }

    /**
     * The builder makes one DownloadConfig up front, with the constructor's defaults, and each
     * setter overwrites one field and returns the builder for chaining. build returns that same
     * instance, so setters called after build still change the config already handed out.
     */
    public static class Builder {
        public DownloadConfig config;
        public Builder(Context context) {
            config = new DownloadConfig();
        }
        public Builder downloadPath(String downloadPath) {
            config.downloadPath = downloadPath;
            return this;
        }
        public Builder threadCount(int threadCount) {
            config.threadCount = threadCount;
            return this;
        }
        public Builder downloader(Downloader downloader) {
            config.downloader = downloader;
            return this;
        }
        public Builder dispatcher(Dispatcher dispatcher) {
            config.dispatcher = dispatcher;
            return this;
        }

        public Builder retryCount(int count) {
            config.retryCount = count;
            return this;
        }
        public DownloadConfig build() {
            return config;
        }

    }
    public String getDownloadPath() {
        return downloadPath;
    }
    public int getThreadCount() {
        return threadCount;
    }
    public int getRetryCount() {
        return retryCount;
    }
    /**
     * The first call with no downloader set asks the factory for one and caches it, and later
     * calls return the cached one. A downloader set through the Builder is returned as is, and the
     * manager argument is then not used.
     */
    public Downloader obtainDownloader(DownloadManager downloadManager) {
        if (downloader == null) {
            downloader = DownloaderFactory.createDownloader(downloadManager);
        }
        return downloader;
    }
    public Dispatcher getDispatcher() {
        return dispatcher;
    }
    public String downloadPath;
    public int threadCount;
    public int retryCount;
    public Downloader downloader;
    public Dispatcher dispatcher;
    public DownloadConfig() {
        // 初始化下载路径
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // When external storage is mounted the path is the external storage root plus
            // "/download". Otherwise it is the data directory plus "/download", so the path always
            // ends in a "download" folder.
            downloadPath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + "download";
        } else {
            downloadPath = Environment.getDataDirectory() + File.separator
                    + "download";
        }
        // 初始化配置
        threadCount = 2;
        retryCount = 2;
        // The downloader is deliberately left null here; obtainDownloader fills it in on demand.
        dispatcher = new DefaultDispatcher();
    }
}
