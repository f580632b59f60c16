/*
 * Keeps one shared manager that accepts download tasks and rejects a task that is already tracked.
 * Each task runs on a fixed thread pool, created on first use, with a fresh Downloader from the
 * config. The shared task set holds queued and running tasks; a task leaves it when its download
 * returns or when removeTask cancels it.
 */
package lib.core.download;

import com.app.download.DownloadConfig;
import com.app.download.DownloadTask;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理：按 DownloadConfig 的线程数在后台线程上执行任务，回调经配置的 Dispatcher 送到主线程。
 */
public class DownloadManager {
    private static DownloadManager instance;

    private DownloadConfig config;
    private ExecutorService executor;
    private final Set<DownloadTask> tasks = Collections.synchronizedSet(new HashSet<DownloadTask>());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** 下载配置，第一次取时用默认配置 */
    public synchronized DownloadConfig getConfig() {
        if (config == null) {
            config = DownloadConfig.createDefault(this);
        }
        return config;
    }

    /** 加入并开始一个下载任务；同一个任务正在下载时不再重复加入 */
    public void addTask(final DownloadTask task, final DownloadListener2 listener) {
        // Duplicates are judged by the task's equals and hashCode. The finally block below removes
        // the task, so it can be added again after its run ends.
        if (!tasks.add(task)) {
            return;
        }
        task.setStatus(DownloadTask.STATUS_WAITING);
        final Downloader downloader = getConfig().obtainDownloader(this);
        synchronized (this) {
            if (executor == null) {
                // The thread count is read only when the pool is first created, and at least one
                // thread is used even if the config says 0.
                executor = Executors.newFixedThreadPool(Math.max(1, config.getThreadCount()));
            }
        }
        executor.execute(() -> {
            try {
                downloader.download(task, listener);
            } finally {
                tasks.remove(task);
            }
        });
    }

    public void startDownload(DownloadTask task, DownloadListener2 listener) {
        addTask(task, listener);
    }

    /** 移除任务：还在等待或下载中的任务会被取消（回调 onDownloadCanceled） */
    public void removeTask(DownloadTask task) {
        // Only a tracked task whose status is at or below STATUS_RUNNING is marked canceled. The
        // Downloader sees that status before starting and between reads.
        if (tasks.remove(task) && task.getStatus() <= DownloadTask.STATUS_RUNNING) {
            task.setStatus(DownloadTask.STATUS_CANCELED);
        }
    }
}
