/*
 * Covers app start-up. A first launch shows the privacy dialog; agreeing and granting permissions
 * leads to activation with a sid and to MainActivity. A restart keeps that sid and tries the
 * splash ad. Refusing the dialog closes the app. A deep link through ThirdSplashActivity opens its
 * URL from MainActivity once, and the warm-start ad appears after more than a minute in the
 * background.
 */
package com.dorvivik.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.app.baseproduct.R;
import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.activity.BaseSplashActivity;
import com.app.baseproduct.activity.WebActivity;
import com.app.baseproduct.form.BaseForm;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.dorvivik.main.config.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the splash as the launcher does and answers its permission request as granted. */
    private SplashActivity launch(Intent intent) {
        // The privacy dialog appears only while agreement is not stored. Agreeing to it leads to a
        // permission request, which is answered here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.tv_privacy_policy_agree).performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            // The permission request must not include the background location permission.
            assertFalse(java.util.Arrays.asList(asked.requestedPermissions).contains(BaseSplashActivity.BACK_LOCATION_PERMISSION));
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // An int array of zeros reports every permission as PERMISSION_GRANTED, whose value is
            // 0.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        // The splash finishes once it has started the next screen.
        TestBackend.await(splash::isFinishing);
        return splash;
    }

    @Test
    public void firstStartAgreesActivatesAndOpensMainThenARestartKeepsTheSidAndTriesTheAd() {
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        String sid = RuntimeData.getInstance().getSid();
        assertNotNull(sid);
        assertTrue(RuntimeData.getInstance().isAgreePrivacy());

        // the process ends: the application is created anew on the same stored preferences
        app.onCreate();
        // Clearing dialogs lets the null check below see only this second launch.
        ShadowDialog.reset();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Agreement is stored, so no privacy dialog appears this time.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(sid, RuntimeData.getInstance().getSid());
        // By now the ad config names "ad_warm" as the warm-start slot.
        assertEquals("ad_warm", CardRuntimeData.getInstance().getAdConfigB().getWarm_start_screen());
        // The splash ad attempt ends in a reported open_screen_ad error for slot ad_splash; any
        // error code is accepted.
        TestBackend.await(() -> backend.server.reports().stream().anyMatch(r -> r.startsWith("error type=open_screen_ad ad_id=ad_splash code=")));
    }

    @Test
    public void refusingThePrivacyDialogClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Disagreeing finishes the splash, stores no agreement and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_policy_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(RuntimeData.getInstance().isAgreePrivacy());
        assertNull(nextStarted());
    }

    @Test
    public void theDeepLinkOpensItsUrlInMainOnce() {
        // With agreement stored beforehand, launch finds no dialog to answer.
        RuntimeData.getInstance().setAgreePrivacy(true);
        String link = "aikanqqiu://" + Base64.encodeToString("url://m/help".getBytes(), Base64.NO_WRAP);
        Robolectric.buildActivity(ThirdSplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        // ThirdSplashActivity forwards to the splash, which passes the URL on to MainActivity in a
        // BaseForm.
        SplashActivity splash = launch(nextStarted());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals("url://m/help", ((BaseForm) main.getSerializableExtra("param")).getUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        // Setting up MainActivity with that intent opens the page in WebActivity.
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(((WebForm) page.getSerializableExtra("param")).getUrl().contains("/m/help"));
        // A pause and resume must not replay the deep link.
        controller.pause().resume();
        // the map only asks for its permissions again: no second page
        for (Intent again = nextStarted(); again != null; again = nextStarted()) {
            // Any intent naming a component here would be a second screen.
            assertNull(again.getComponent());
        }
    }

    @Test
    public void theWarmStartAdShowsAfterMoreThanAMinuteInTheBackground() {
        ADConfigB ads = new ADConfigB();
        ads.warm_start_screen = "ad_warm";
        CardRuntimeData.getInstance().setAdConfigB(ads);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        MyApplication application = (MyApplication) app;
        assertNull(nextStarted());
        // Returning after 61 seconds starts ShowAdActivity; after 30 seconds nothing starts.
        assertEquals(ShowAdActivity.class.getName(), backAfter(controller, application, 61));
        assertNull(backAfter(controller, application, 30));
    }

    /** Sends the app to the background, moves the stop time back by the given seconds, and brings it forward. */
    private String backAfter(ActivityController<? extends Activity> controller, MyApplication application, int seconds) {
        controller.pause().stop();
        // Subtracting from activityStopSeconds makes the stop look that many seconds older without
        // waiting.
        application.activityStopSeconds -= seconds;
        controller.restart().resume();
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }
}
