/*
 * Builds a new Downloader bound to the given manager on every call.
 */
package lib.core.download;

/**
 * 创建下载器。
 */
public class DownloaderFactory {
    public static Downloader createDownloader(DownloadManager downloadManager) {
        return new Downloader(downloadManager);
    }
}
