/*
 * Tests the settings screen against a TestBackend that is activated before each test: logging out,
 * clearing the cache, and opening settings from a web page action. The public static login helper
 * runs the phone login through ApiServiceImpl and stores the resulting sid, so callers can start
 * from a logged-in user.
 */
package com.dorvivik.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.bean.VerifyCodeB;
import com.app.model.RuntimeData;
import com.dorvivik.main.R;
import com.dorvivik.main.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import app.core.callback.DataCallback;
import app.endpoints.UrlRoutes;
import app.net.service.ApiServiceImpl;
import app.service.ServiceLocator;
import lib.core.controller.AppComponent;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
        backend.activate();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Logs a phone user in through the API and keeps the new sid, as the login screen does. */
    public static String login(TestBackend backend, String mobile) {
        // The calls answer asynchronously, so each result is passed out of its callback through an
        // AtomicReference and awaited.
        AtomicReference<VerifyCodeB> code = new AtomicReference<>();
        ApiServiceImpl.getInstance().sendVerifyCode(mobile, new DataCallback<VerifyCodeB>() {
            @Override
            public void dataCallback(VerifyCodeB data) {
                code.set(data);
            }
        });
        TestBackend.await(() -> code.get() != null);
        AtomicReference<UserB> user = new AtomicReference<>();
        // Login needs both the code the server issued for the number and the sms_token from the
        // send-code reply.
        ApiServiceImpl.getInstance().loginUser(mobile, backend.server.smsCode(mobile), code.get().getSms_token(), new DataCallback<UserB>() {
            @Override
            public void dataCallback(UserB data) {
                user.set(data);
            }
        });
        TestBackend.await(() -> user.get() != null);
        AppComponent.getInstance().updateSid(user.get().getSid(), null);
        return user.get().getSid();
    }

    @Test
    public void logoutGetsANewDeviceSessionAndTheMineTabShowsTheLoginEntry() {
        String userSid = login(backend, "13800000005");
        // A plain BaseActivity hosts MineFragment in android.R.id.content; the label showing the
        // phone number confirms that the logged-in user loaded.
        ActivityController<BaseActivity> main = Robolectric.buildActivity(BaseActivity.class).setup();
        MineFragment mine = new MineFragment();
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        TestBackend.await(() -> "13800000005".contentEquals(mine.tvLogin.getText()));
        // The host is paused and stopped before settings open, and is restarted after logout so
        // MineFragment asks for the user again.
        main.pause().stop();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The logout entry is visible when logged in; the cache test, with no login, sees it GONE.
        assertEquals(View.VISIBLE, settings.tvLogout.getVisibility());
        // No native ad fills: the failure is reported.
        TestBackend.await(() -> backend.server.reports().contains("error type=native_express_ad ad_id=ad_native code=4001 message=no fill: ad_native"));

        settings.tvLogout.performClick();
        // The progress dialog shows while logout runs; the wait accepts either its dismissal or
        // its removal.
        assertTrue(settings.proDialog.isShowing());
        TestBackend.await(() -> settings.proDialog == null || !settings.proDialog.isShowing());
        // After logout the sid differs from the user's, that is, a new device session, and the API
        // service reports no login.
        assertNotEquals(userSid, RuntimeData.getInstance().getSid());
        assertFalse(ServiceLocator.getApiService().isLoggedIn());

        // back on the Mine tab, its user request is answered for the new device session
        main.restart().resume();
        TestBackend.await(() -> "点此登录".contentEquals(mine.tvLogin.getText()));
    }

    @Test
    public void clearCacheEmptiesTheCacheDirectory() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File cached = new File(settings.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes 1024 × 1024 bytes, which the screen shows as "1MB". The screen is built again
            // because the first one was set up before the file existed.
            out.write(new byte[1024 * 1024]);
        }
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1MB", settings.tvCache.getText().toString());
        assertEquals(View.GONE, settings.tvLogout.getVisibility());

        settings.flCleanCache.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming deletes the file, resets the label to "0MB" and closes the dialog.
        confirm.findViewById(R.id.tv_confirm_ok).performClick();
        assertFalse(cached.exists());
        assertEquals("0MB", settings.tvCache.getText().toString());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void aPageLinkToAppSetUpOpensSettings() {
        // With a BaseActivity set up, handleAppAction returns true for APP_SET_UP and starts
        // SettingActivity.
        Robolectric.buildActivity(com.app.baseproduct.activity.BaseActivity.class).setup();
        assertTrue(ServiceLocator.getWebBridge().handleAppAction(UrlRoutes.APP_SET_UP));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
