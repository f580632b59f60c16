/*
 * Downloads one task over HTTP into the configured directory, running entirely on the caller's
 * thread. download wraps fetch in a retry loop and reports each stage through the dispatcher.
 * fetch streams the body into a temporary file, checks the received length and renames the file
 * into place. Cancellation is seen only through the task's status, which download checks before
 * starting and fetch checks after each read.
 */
package lib.core.download;

import com.app.download.DownloadConfig;
import com.app.download.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lib.core.util.Logger;

/**
 * 用 HttpURLConnection 把一个任务下载到配置的下载目录。download() 在调用它的（后台）线程上运行，
 * 出错时按配置的次数重试，回调经配置的 Dispatcher 送出。
 */
public class Downloader {
    private static final String TAG = "Downloader";
    private static final long UPDATE_INTERVAL = 300;   // 进度回调的最短间隔（毫秒）

    protected final DownloadManager downloadManager;

    public Downloader(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public void download(final DownloadTask task, final DownloadListener2 listener) {
        DownloadConfig config = downloadManager.getConfig();
        final Dispatcher dispatcher = config.getDispatcher();
        if (task.getStatus() == DownloadTask.STATUS_CANCELED) {
            // A task canceled while waiting never opens a connection.
            dispatcher.dispatch(() -> listener.onDownloadCanceled(task));
            return;
        }
        task.setStatus(DownloadTask.STATUS_RUNNING);
        dispatcher.dispatch(() -> listener.onDownloadStart(task));
        // The loop allows retryCount plus one attempts: with 2 retries, fetch runs up to three
        // times, and onDownloadRetry fires before the second and third. Only IOException leads to
        // a retry; other exceptions propagate out of download.
        for (int attempt = 0; attempt <= config.getRetryCount(); attempt++) {
            if (attempt > 0) {
                dispatcher.dispatch(() -> listener.onDownloadRetry(task));
            }
            try {
                File file = fetch(task, new File(config.getDownloadPath()), dispatcher, listener);
                if (file == null) {   // 下载中被取消
                    dispatcher.dispatch(() -> listener.onDownloadCanceled(task));
                    return;
                }
                task.setDownloadSavePath(file.getPath());
                task.setStatus(DownloadTask.STATUS_SUCCESS);
                // Callbacks run later on the dispatcher's thread and read the shared task at that
                // point, so they see its fields as they are when they run.
                dispatcher.dispatch(() -> listener.onDownloadSuccessed(task));
                return;
            } catch (IOException e) {
                Logger.warn(TAG, task.getUrl() + " 第" + (attempt + 1) + "次下载失败: " + e);
            }
        }
        task.setStatus(DownloadTask.STATUS_FAILED);
        dispatcher.dispatch(() -> listener.onDownloadFailed(task));
    }

    /** 下载一次，返回保存的文件；任务被取消时返回 null */
    private File fetch(final DownloadTask task, File dir, Dispatcher dispatcher, final DownloadListener2 listener)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        // Connecting waits up to 15 seconds, and each read up to 30.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        // Writing to a .tmp file keeps a partial download from appearing under the final name.
        File temp = new File(dir, task.getFileName() + ".tmp");
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Any code other than 200 becomes an IOException, so the retry loop handles it
                // like a network error.
                throw new IOException("HTTP " + code);
            }
            // getContentLength returns -1 when the length is unknown or exceeds int range, which
            // turns off the length check below.
            task.setDownloadTotalSize(conn.getContentLength());
            task.setDownloadFinishedSize(0);
            // The directory is created only after a 200 response.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("无法创建目录 " + dir);
            }
            long lastUpdate = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Cancellation is checked after each read and before that chunk is written;
                    // the finally block then deletes the partial temp file.
                    if (task.getStatus() == DownloadTask.STATUS_CANCELED) {
                        return null;
                    }
                    out.write(buffer, 0, n);
                    task.setDownloadFinishedSize(task.getDownloadFinishedSize() + n);
                    long now = System.currentTimeMillis();
                    // lastUpdate starts at 0, so the first chunk always reports. After that,
                    // updates come at most every 300 ms.
                    if (now - lastUpdate >= UPDATE_INTERVAL) {
                        lastUpdate = now;
                        dispatcher.dispatch(() -> listener.onDownloadUpdated(task));
                    }
                }
            }
            // A short body counts as an error: with a total of 1000 bytes and 800 received, this
            // throws and the attempt is retried.
            if (task.getDownloadTotalSize() > 0 && task.getDownloadFinishedSize() != task.getDownloadTotalSize()) {
                throw new IOException("连接中断");
            }
            // This final update reports the completed size even when the last periodic update was
            // skipped.
            dispatcher.dispatch(() -> listener.onDownloadUpdated(task));
            File file = new File(dir, task.getFileName());
            if (file.exists()) {
                // An existing file is removed first because renameTo may fail when the target
                // exists.
                file.delete();
            }
            if (!temp.renameTo(file)) {
                throw new IOException("无法保存 " + file);
            }
            return file;
        } finally {
            conn.disconnect();
            // After a successful rename the temp file no longer exists, so this only removes
            // leftovers from failed or canceled attempts.
            temp.delete();
        }
    }
}
