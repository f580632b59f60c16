/*
 * Gets a theme package into a directory. It reuses what is already there unless forced; otherwise
 * it downloads theme.zip through DownloadManager and extracts it into the directory. Each outcome
 * reaches the listener on a newly created thread, so callers must move to the main thread before
 * touching views.
 */
package lib.base.util;

import com.app.download.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lib.core.download.DownloadListener2;
import lib.core.download.DownloadManager;

/**
 * 下载主题包（zip）并解压到主题目录；结果在后台线程回调
 */
public class ThemeDownloader {

    /**
     * Receives the theme directory path on success. onFailure carries no cause.
     */
    public interface ThemeDownloadListener {
        void onSuccess(String path);

        void onFailure();
    }

    /** force 为 false 且目录已有内容时直接使用已有的主题 */
    public static void download(boolean force, String url, final String dirPath, final ThemeDownloadListener listener) {
        final File dir = new File(dirPath);
        // list() returns null when the path is missing or is not a directory. That counts as empty
        // and forces a download.
        String[] existing = dir.list();
        if (!force && existing != null && existing.length > 0) {
            // Also delivered on a new thread, so the cached case reaches callers the same way a
            // download does.
            new Thread(() -> listener.onSuccess(dirPath)).start();
            return;
        }
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setName("theme.zip");
        DownloadManager.getInstance().addTask(task, new DownloadListener2() {
            @Override
            public void onDownloadSuccessed(final DownloadTask task) {
                // Extraction runs on its own thread, outside the download callback.
                new Thread(() -> {
                    try {
                        unzip(new File(task.getDownloadSavePath()), dir);
                        listener.onSuccess(dirPath);
                    } catch (Exception e) {
                        listener.onFailure();
                    }
                }).start();
            }

            @Override
            public void onDownloadFailed(DownloadTask task) {
                new Thread(listener::onFailure).start();
            }

            // The remaining progress events need no handling. Only success and failure reach the
            // listener.
            @Override
            public void onDownloadStart(DownloadTask task) {
            }

            @Override
            public void onDownloadUpdated(DownloadTask task) {
            }

            @Override
            public void onDownloadRetry(DownloadTask task) {
            }

            @Override
            public void onDownloadPaused(DownloadTask task) {
            }

            @Override
            public void onDownloadCanceled(DownloadTask task) {
            }

            @Override
            public void onDownloadResumed(DownloadTask task) {
            }
        });
    }

    private static void unzip(File zip, File dir) throws Exception {
        ZipFile zipFile = new ZipFile(zip);
        for (ZipEntry entry : java.util.Collections.list(zipFile.entries())) {
            File out = new File(dir, entry.getName());
            // Entry names are resolved against dir. Entries whose canonical path lies outside it,
            // such as ones using "..", are skipped.
            if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                continue;
            }
            if (entry.isDirectory()) {
                out.mkdirs();
                continue;
            }
            // Parent folders are created for file entries, because an archive need not list
            // directory entries first.
            out.getParentFile().mkdirs();
            InputStream in = zipFile.getInputStream(entry);
            // Opening the output truncates an existing file, so old theme files are overwritten,
            // while files absent from the zip remain.
            FileOutputStream fos = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                fos.write(buffer, 0, n);
            }
            fos.close();
            in.close();
        }
        zipFile.close();
    }
}
