/*
 * Runs a minimal BaseExpandableListActivity subclass through its load chain against a local
 * backend. ListScreen builds its views in code, starts the chain by calling checkStoragePermission
 * once initialised, and records the flag passed to onLoadComplete. The tests cover a normal
 * activation, a theme file that cannot be parsed, a start with no network that must show the
 * net_unable prompt, and the network returning before the prompt's positive button is pressed.
 * brokenThemeFile is also used by BaseScreensTest.
 */
package com.app.baseproduct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseproduct.R;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import lib.core.controller.AppComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ExpandableListActivityTest {

    /** A minimal list screen: its layout is built in code, and it starts the load chain once created. */
    public static class ListScreen extends BaseExpandableListActivity {
        /**
         * A Boolean instead of a boolean, so null means onLoadComplete has not run yet. The awaits
         * poll for that.
         */
        public Boolean loadedAsAct;

        @Override
        public void setupContentView(Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(this);
            // The title and list ids are the ones centerTitleText and getExpandableListView are
            // expected to resolve, which the first test asserts.
            title.setId(R.id.txt_top_center);
            root.addView(title);
            ExpandableListView list = new ExpandableListView(this);
            list.setId(android.R.id.list);
            root.addView(list);
            setContentView(root);
            // super runs after setContentView, so the base class can find the views already in
            // place.
            super.setupContentView(savedInstanceState);
        }

        @Override
        public void onInitialized() {
            checkStoragePermission();
        }

        @Override
        public void onLoadComplete(boolean isAct) {
            loadedAsAct = isAct;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private TestBackend backend;

    @Before
    public void grant() {
        // Both permissions are granted before any screen is built, so checkStoragePermission can
        // continue the chain.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() {
        // Each test assigns backend itself, and the two offline tests do so only after cutting the
        // network.
        backend.stop();
    }

    @Test
    public void activatesAndEndsInOnLoadComplete() throws Exception {
        backend = new TestBackend();
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        TestBackend.await(() -> screen.loadedAsAct != null);
        // A normal start is expected to report false.
        assertFalse(screen.loadedAsAct);
        assertNotNull(RuntimeData.getInstance().getSid());
        assertNotNull(screen.getExpandableListView());
        assertNotNull(screen.centerTitleText);
    }

    /** Turns on the zipped dynamic tab and leaves an app.json that can't be parsed; returns that file. */
    public static File brokenThemeFile(Application app) throws Exception {
        // RuntimeData is re-initialised with a config whose dynamic-tab and zip switches both
        // return true.
        RuntimeData.getInstance().init(app, new AppConfig(app) {
            @Override
            public boolean isDynamicTab() {
                return true;
            }

            @Override
            public boolean isUseZip() {
                return true;
            }
        });
        File json = new File(app.getFilesDir(), "dist/app.json");
        json.getParentFile().mkdirs();
        // A lone "{" cannot be parsed as JSON.
        Files.write(json.toPath(), "{".getBytes());
        return json;
    }

    @Test
    public void anUnreadableThemeFileIsDroppedAndLoadingGoesOn() throws Exception {
        backend = new TestBackend();
        File json = brokenThemeFile(app);
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        TestBackend.await(() -> screen.loadedAsAct != null);
        assertFalse(json.exists());
        // After the bad file is dropped, the theme version is expected to fall back to "0".
        assertEquals("0", RuntimeData.getInstance().getThemeVersion());
    }

    @Test
    public void withoutNetworkShowsThePrompt() throws Exception {
        // Clearing the active network and then refreshing AppComponent makes the app see itself as
        // offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppComponent.refreshState();
        backend = new TestBackend();
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.net_unable), shadowOf(dialog).getMessage().toString());
        // Nothing was loaded, since the chain stopped at the prompt.
        assertEquals(null, screen.loadedAsAct);
    }

    @Test
    public void networkBackDuringTheCheckGoesOnWithoutLooping() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The online NetworkInfo is kept so it can be restored later.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppComponent.refreshState();
        backend = new TestBackend();
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(cm).setActiveNetworkInfo(online);
        // The network comes back before the button is pressed, so the chain must go on and reach
        // onLoadComplete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> screen.loadedAsAct != null);
        assertNotNull(RuntimeData.getInstance().getSid());
    }
}
