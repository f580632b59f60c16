/*
 * Robolectric tests of DownloadManager against a local BackendServer, which serves
 * /downloads/<name> from the classpath folder backend/files. Setup points the singleton's config
 * at a per-test temporary folder and allows 2 retries. download() attaches a listener that writes
 * each callback's name into events, then polls until "success" or "failed" appears. One test
 * checks a completed file's bytes, sizes and notification; the other checks a missing file ending
 * in failure after the retries.
 */
package lib.core.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.app.download.DownloadConfig;
import com.app.download.DownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import lib.core.widget.ProgressDialog2;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * TemporaryFolder gives each test an empty directory and deletes it afterwards, so the "no
     * file left" check starts clean.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;
    private String base;
    /**
     * Filled in callback order by the listener in download() and read by the assertions once the
     * loop ends.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        base = server.start();
        // The config belongs to the DownloadManager singleton, so every test sets both values
        // again before adding a task.
        DownloadConfig config = DownloadManager.getInstance().getConfig();
        config.downloadPath = folder.getRoot().getPath();
        config.retryCount = 2;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 开始下载并空转主线程，记下回调，直到成功或失败 */
    private void download(DownloadTask task) throws InterruptedException {
        DownloadManager.getInstance().addTask(task, new DownloadListener2() {
            public void onDownloadStart(DownloadTask t) { events.add("start"); }
            public void onDownloadUpdated(DownloadTask t) { events.add("updated"); }
            public void onDownloadRetry(DownloadTask t) { events.add("retry"); }
            public void onDownloadSuccessed(DownloadTask t) { events.add("success"); }
            public void onDownloadFailed(DownloadTask t) { events.add("failed"); }
            public void onDownloadPaused(DownloadTask t) { events.add("paused"); }
            public void onDownloadCanceled(DownloadTask t) { events.add("canceled"); }
            public void onDownloadResumed(DownloadTask t) { events.add("resumed"); }
        });
        // The loop gives the download up to 20 s. Sleeping lets the download work proceed, and
        // idling the main looper delivers any callbacks posted there. On a timeout the loop simply
        // ends and the assertions below report it.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !events.contains("success") && !events.contains("failed")) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void downloadsFileIntoConfiguredPath() throws Exception {
        DownloadTask task = new DownloadTask();
        task.setUrl(base + "/downloads/sample.apk");
        // With an empty name, the save path still ends up as sample.apk in the configured folder,
        // matching the last segment of the URL.
        task.setName("");
        download(task);

        assertEquals("start", events.get(0));
        assertEquals("success", events.get(events.size() - 1));
        File saved = new File(folder.getRoot(), "sample.apk");
        assertEquals(saved.getPath(), task.getDownloadSavePath());
        byte[] expected;
        // Reading the same classpath resource the server sends lets the saved file be compared
        // byte for byte, and its length be checked against both the finished and the total size.
        try (InputStream in = getClass().getResourceAsStream("/backend/files/sample.apk")) {
            expected = in.readAllBytes();
        }
        assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
        assertEquals(expected.length, task.getDownloadFinishedSize());
        assertEquals(expected.length, task.getDownloadTotalSize());

        // 通知栏进度：更新后有一条通知，移除后没有
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ProgressDialog2 progress = new ProgressDialog2(RuntimeEnvironment.getApplication(), 0, -1);
        progress.updateNotification(task);
        // The shadow NotificationManager records posted notifications, so the count moves from 1
        // to 0 across update and remove.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        progress.removeNotification(task);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void missingFileFailsAfterRetries() throws Exception {
        DownloadTask task = new DownloadTask();
        task.setUrl(base + "/downloads/missing.apk");
        download(task);

        // The server answers 404 for a name it has no file for. With retryCount 2 that yields 1
        // start, 2 retries and 1 failure, in that order, with nothing else in between.
        assertEquals(List.of("start", "retry", "retry", "failed"), events);
        assertEquals(DownloadTask.STATUS_FAILED, task.getStatus());
        // A failed download must leave nothing in the target folder, not even a partial file.
        assertTrue(folder.getRoot().list().length == 0);
    }
}
