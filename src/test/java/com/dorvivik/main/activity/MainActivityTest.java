/*
 * Checks MainActivity's four tabs. Only one fragment is visible at a time, with only its tab
 * selected, and fragments are reused. A local broadcast can select a tab, and two back presses
 * exit. After recreation, the restored fragments are shown and the old activity's broadcast
 * receiver is no longer registered.
 */
package com.dorvivik.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.baseproduct.form.BaseForm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Only the given fragment of the four is shown, and its tab alone is selected. */
    private static void assertShowing(MainActivity main, Fragment shown) {
        // Both arrays line up by index: map, home street, VR, mine.
        Fragment[] tabs = {main.mapFragment, main.mainHomeStreetFragment, main.vrFragment, main.mineFragment};
        boolean[] selected = {main.tvMap.isSelected(), main.tvHomeStreet.isSelected(), main.tvVR.isSelected(), main.tvMine.isSelected()};
        for (int i = 0; i < tabs.length; i++) {
            // A tab counts as shown only when its fragment exists, is added and is not hidden; a
            // fragment not yet created counts as not shown.
            assertEquals(tabs[i] == shown, tabs[i] != null && tabs[i].isAdded() && !tabs[i].isHidden());
            assertEquals(tabs[i] == shown, selected[i]);
        }
    }

    @Test
    public void opensOnTheMapTabAndEachTabShowsItsFragmentOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShowing(main, main.mapFragment);
        main.tvHomeStreet.performClick();
        assertShowing(main, main.mainHomeStreetFragment);
        main.tvVR.performClick();
        assertShowing(main, main.vrFragment);
        main.tvMine.performClick();
        assertShowing(main, main.mineFragment);
        // Keeping the first map fragment proves that returning to the map tab reuses it.
        Fragment map = main.mapFragment;
        main.tvMap.performClick();
        assertShowing(main, map);
        // Exactly one MapFragment in the manager means no duplicate was added on return.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.dorvivik.main.fragment.MapFragment).count());

        // A BaseForm whose type is VR_TAB, in the "param" extra of "action.app.current.tab",
        // selects that tab. Idling the main looper delivers the broadcast.
        BaseForm tab = new BaseForm();
        tab.type = MainActivity.VR_TAB;
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("action.app.current.tab").putExtra("param", tab));
        shadowOf(Looper.getMainLooper()).idle();
        assertShowing(main, main.vrFragment);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press keeps the activity; the second, sent right after, finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedMainShowsItsRestoredTabsAndDropsTheOldReceiver() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity old = controller.get();
        old.tvHomeStreet.performClick();
        // Waits for six loaded items so the home street fragment holds data when the activity is
        // recreated.
        TestBackend.await(() -> old.mainHomeStreetFragment.adapter.getItemCount() == 6);
        controller.recreate();
        MainActivity main = controller.get();
        main.tvHomeStreet.performClick();
        assertShowing(main, main.mainHomeStreetFragment);

        // LocalBroadcastManager's private mReceivers map is read by reflection to show that the
        // old activity's tabReceiver was removed.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        assertFalse(((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(main))).containsKey(old.tabReceiver));
    }
}
