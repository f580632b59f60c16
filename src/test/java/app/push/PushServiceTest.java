/*
 * Exercises the push and update paths of CardService and CardMsgService under Robolectric, with a
 * local backend. Setup points the shared AppConfig at CardService and CardReceiver and sets
 * version code 1. It also replaces PushService.instance with a subclass that records each UpdateP
 * handed to showUpdateDialog before delegating, so the update tests can wait for the check to
 * finish. push() starts CardService in the foreground, passes a JSON payload to CardMsgService as
 * UTF-8 bytes and drains the main looper. The tests then inspect started activities, posted
 * notifications, reports the backend received, the update dialog, or the background flag in
 * NotificationStateManager after an activity pauses and stops.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.activity.CoreActivity;
import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.activity.WebActivity;
import com.app.download.DownloadTask;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.UpdateP;
import com.core.product.notification.NotificationStateManager;
import com.dorvivik.main.receiver.CardReceiver;
import com.dorvivik.main.service.CardMsgService;
import com.dorvivik.main.service.CardService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private TestBackend backend;
    private Application app;
    private AppConfig config;
    private ServiceController<CardService> service;
    /**
     * An AtomicReference makes the UpdateP recorded by the dialog hook visible to the polling test
     * thread, even if the hook runs on another thread.
     */
    private final AtomicReference<UpdateP> checked = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
        app = RuntimeEnvironment.getApplication();
        config = RuntimeData.getInstance().getAppConfig();
        config.service = CardService.class;
        config.notificationReceiver = CardReceiver.class;
        // With 1, the backend's answer counts as the same version (theSameVersionShowsNoDialog).
        // aNewerVersionShowsTheUpdateDialog lowers it to 0.
        config.version_code = 1;
        // The service's own logic, recording each update check that reaches the dialog.
        PushService.instance = new PushService() {
            @Override
            public void showUpdateDialog(UpdateP update) {
                checked.set(update);
                super.showUpdateDialog(update);
            }
        };
    }

    @After
    public void stop() {
        // service is only set once startService has run, so tests that never start it skip
        // destroy.
        if (service != null) {
            service.destroy();
        }
        backend.stop();
    }

    private void startService(Intent intent) {
        // Each call builds a new controller whose first command uses startId 1. Later commands on
        // the same controller use higher ids, as the background test does with 2.
        service = Robolectric.buildService(CardService.class, intent).create().startCommand(0, 1);
    }

    private void push(String json) {
        // Type 1 with back false is the foreground start, and it is delivered before the message
        // service receives the payload.
        startService(new Intent(app, CardService.class).putExtra("type", 1).putExtra("back", false));
        Intent intent = new Intent(app, CardMsgService.class)
                .putExtra(CardMsgService.EXTRA_PAYLOAD, json.getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(CardMsgService.class, intent).create().startCommand(0, 1);
        // Draining the main looper runs the work the message service posted, so the activity or
        // notification it starts exists before the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notificationPayloadOpensItsUrlAndReportsTheClick() {
        push("{\"id\":\"42\",\"created_at\":1700000000,\"push_type\":\"notification\",\"client_url\":\"url://m/product_channels/about\"}");

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(RuntimeData.getInstance().getCurrentServerUrl() + "/m/product_channels/about",
                ((WebForm) opened.getSerializableExtra("param")).getUrl());
        // The click is reported to the backend asynchronously, so the test polls the backend's
        // report log for the entry with id 42.
        TestBackend.await(() -> backend.server.reports().contains("push/click id=42"));
    }

    @Test
    public void transmissionPayloadShowsANotificationThatLeadsToTheReceiver() {
        // Unlike the first payload, this one has no push_type. It is expected to post exactly one
        // notification instead of opening a page.
        push("{\"id\":\"7\",\"title\":\"新街景\",\"body\":\"去看看\",\"client_url\":\"url://m/streetscapes/free\"}");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新街景", shown.extras.getString(Notification.EXTRA_TITLE));
        // The notification's content intent must target CardReceiver and carry a NotificationForm
        // holding both the client URL and the push id.
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CardReceiver.class.getName(), click.getComponent().getClassName());
        NotificationForm form = (NotificationForm) click.getSerializableExtra("param");
        assertEquals("url://m/streetscapes/free", form.getClient_url());
        assertEquals("7", form.getPushId());
    }

    @Test
    public void theLastScreenStoppingPutsTheNotificationsInTheBackground() {
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        TestBackend.await(() -> !CoreActivity.isBack); // onResume tells the service from a thread
        // Clearing services started during setup makes the next started service the one caused by
        // stopping the screen.
        shadowOf(app).clearStartedServices();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
        // IMPORTANCE_CACHED makes the app's only process look like it is not in the foreground to
        // any check of running processes made during onStop.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        screen.pause().stop();
        // Stopping the last screen is expected to start CardService with back set to true.
        Intent back = shadowOf(app).getNextStartedService();
        assertEquals(CardService.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("back", false));
        // Delivering that same intent to the service is what must switch inBackground on, and the
        // field is read by reflection.
        startService(back);
        assertTrue(ReflectionHelpers.<Boolean>getField(NotificationStateManager.getInstance(), "inBackground"));

        // A later foreground command on the same controller, with startId 2, must switch the flag
        // off again.
        service.withIntent(new Intent(app, CardService.class).putExtra("type", 1).putExtra("back", false)).startCommand(0, 2);
        assertFalse(ReflectionHelpers.<Boolean>getField(NotificationStateManager.getInstance(), "inBackground"));
    }

    private void checkUpdate() {
        // A freshly set-up Activity is registered as the current one before the type-3 command
        // starts the update check. The wait ends once the hook has recorded an UpdateP.
        RuntimeData.getInstance().setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        startService(new Intent(app, CardService.class).putExtra("type", 3));
        TestBackend.await(() -> checked.get() != null);
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhoseConfirmDownloadsTheApk() {
        // Lowering the installed version to 0 makes the backend's version newer, so the dialog
        // should appear.
        config.version_code = 0;
        checkUpdate();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing confirm and draining the looper is expected to start CardService with type 2
        // and a DownloadTask for the APK under the current server.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(CardService.class.getName(), download.getComponent().getClassName());
        assertEquals(2, download.getIntExtra("type", -1));
        DownloadTask task = (DownloadTask) download.getSerializableExtra("down");
        assertEquals(RuntimeData.getInstance().getCurrentServerUrl() + "/downloads/sample.apk", task.getUrl());
    }

    @Test
    public void theSameVersionShowsNoDialog() {
        checkUpdate();

        // The check still reaches showUpdateDialog, but with has_new_version false, and no dialog
        // may be shown.
        assertFalse(checked.get().has_new_version);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
