/*
 * Checks BaseSplashActivity's privacy dialog and startup, and BaseActivity's VIP refresh, against
 * a local backend. Agreeing must store consent and request five permissions with request code 20,
 * while refusing must leave consent unset and finish the splash. An unparsable theme file must be
 * deleted while startup still reaches activation. A VIP session with the post flag set must store
 * isVip, show a dialog with a positive button, and clear the flag.
 */
package com.app.baseproduct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;

import com.app.baseproduct.R;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.model.RuntimeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Returns the latest dialog after asserting that it is showing. After setup, the privacy
     * dialog is expected to be that latest one.
     */
    private Dialog privacyDialogOf(BaseSplashActivity splash) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void privacyAgreeStoresConsentAndAsksForPermissions() {
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class).setup().get();
        privacyDialogOf(splash).findViewById(R.id.tv_privacy_policy_agree).performClick();
        assertTrue(RuntimeData.getInstance().isAgreePrivacy());
        assertEquals(20, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Index 4 is the last of the five requested permissions.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[4]);
        // background location asked together with the rest would void the whole request
        assertEquals(5, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void anUnreadableThemeFileIsDroppedAndTheStartGoesOn() throws Exception {
        // Reuses the broken-file helper from ExpandableListActivityTest, which also re-initialises
        // RuntimeData with a zipped dynamic-tab config.
        File json = ExpandableListActivityTest.brokenThemeFile(RuntimeEnvironment.getApplication());
        // Consent is stored beforehand, so the test can wait for activation without clicking the
        // dialog.
        RuntimeData.getInstance().setAgreePrivacy(true);
        Robolectric.buildActivity(BaseSplashActivity.class).setup();
        TestBackend.await(() -> RuntimeData.getInstance().isAct());
        assertFalse(json.exists());
    }

    @Test
    public void privacyRefuseFinishesTheSplash() {
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class).setup().get();
        privacyDialogOf(splash).findViewById(R.id.tv_privacy_policy_disagree).performClick();
        assertFalse(RuntimeData.getInstance().isAgreePrivacy());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void vipRefreshStoresIsVipAndShowsTheReturnBox() {
        // Activates a session and then marks it as VIP on the backend with value 1.
        backend.server.setVip(backend.activate(), 1);
        // The post flag starts true, and the refresh is expected to reset it to false.
        CardRuntimeData.getInstance().setGetPost(true);
        Robolectric.buildActivity(BaseActivity.class).setup();
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(CardRuntimeData.getInstance().getIsVip());
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(box.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(CardRuntimeData.getInstance().isGetPost());
    }
}
