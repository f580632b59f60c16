/*
 * Receives the stages of a download task (start, progress, retry, success, failure, pause, cancel
 * and resume), each with the task whose fields hold its current state.
 */
package lib.core.download;

import com.app.download.DownloadTask;

/**
 * 下载过程的回调，由 Dispatcher 在主线程上调用。
 */
public interface DownloadListener2 {
    void onDownloadStart(DownloadTask task);

    void onDownloadUpdated(DownloadTask task);

    void onDownloadRetry(DownloadTask task);

    void onDownloadSuccessed(DownloadTask task);

    void onDownloadFailed(DownloadTask task);

    void onDownloadPaused(DownloadTask task);

    void onDownloadCanceled(DownloadTask task);

    void onDownloadResumed(DownloadTask task);
}
