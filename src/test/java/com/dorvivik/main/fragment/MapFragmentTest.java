/*
 * Exercises MapFragment in a BaseActivity host with a TestBackend and a DaoManager set up for each
 * test. It covers the zoom limit and pay pop-up for non-VIP users, switching the map layer, the
 * hot spot dialog and posters. It also covers the map after the view is recreated, the history
 * button, a search that marks a place and stays in history, and street view routing by VIP state.
 * openMap must run first in each test, since it fills host and map.
 */
package com.dorvivik.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.AMap;
import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.activity.FullScreenWebActivity;
import com.app.baseproduct.activity.PayWebActivity;
import com.app.baseproduct.dialog.PostersDialog;
import com.app.baseproduct.model.dao.DaoManager;
import com.app.baseproduct.model.dao.SearchDatesDao;
import com.app.model.form.WebForm;
import com.dorvivik.main.activity.HistoricalTrackActivity;
import com.dorvivik.main.dialog.DrawerLayoutFragmentDialog;
import com.dorvivik.main.dialog.HotScenicSpotFragmentDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    private TestBackend backend;
    private ActivityController<BaseActivity> host;
    private MapFragment map;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
        // The search history tests read and write through DaoManager, so it is initialised before
        // each test.
        DaoManager.Instance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        backend.stop();
        DaoManager.Instance().onDestroy();
        // Clearing both static instances makes the next test open its own database and DAO, not
        // the one destroyed here.
        DaoManager.instance = null;
        SearchDatesDao.instance = null;
    }

    /** The map tab in a plain host screen, once its first camera move has settled. */
    private void openMap() {
        host = Robolectric.buildActivity(BaseActivity.class).setup();
        map = new MapFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        // The map counts as ready once the first camera position has been recorded.
        TestBackend.await(() -> map.cameraPosition != null);
    }

    private static void idle() {
        // Runs everything posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void zoomPastTheLimitAsNonVipOpensThePayPopUpAndZoomsBack() {
        openMap();
        // Nine zoom-in taps, idling after each, pass the non-VIP limit: the pay pop-up shows and
        // the zoom ends back at 12.
        for (int i = 0; i < 9; i++) {
            map.image_map_enlarge.performClick();
            idle();
        }
        assertTrue(map.payPopUpDialog.isShowing());
        assertEquals(12f, map.cameraPosition.zoom, 0);
    }

    @Test
    public void layerDialogSwitchesTheMapTypeAndHotSpotsListTheStandIn() {
        openMap();
        // The map starts as satellite; the standard item in the layer drawer switches it to
        // normal.
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.aMap.getMapType());
        map.image_map_layer.performClick();
        idle();
        DrawerLayoutFragmentDialog layer = (DrawerLayoutFragmentDialog) host.get().getSupportFragmentManager()
                .findFragmentByTag("DrawerLayoutFragmentDialog");
        layer.view_main_left_standard.performClick();
        idle();
        assertEquals(AMap.MAP_TYPE_NORMAL, map.aMap.getMapType());

        map.image_map_hot.performClick();
        // The hot spot dialog appears only after the backend answers, hence the wait before
        // reading its four items.
        TestBackend.await(() -> host.get().getSupportFragmentManager().findFragmentByTag("HotScenicSpotFragmentDialog") != null);
        idle();
        HotScenicSpotFragmentDialog hot = (HotScenicSpotFragmentDialog) host.get().getSupportFragmentManager()
                .findFragmentByTag("HotScenicSpotFragmentDialog");
        assertEquals(4, hot.adapter.getItemCount());
    }

    @Test
    public void theSmallPosterStaysAfterBothPosterStages() {
        openMap();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof PostersDialog);
        // The last poster request was for position "1", and the small poster view stays visible.
        assertEquals("1", backend.server.lastParam("/api/home/home_poster", "position"));
        assertEquals(View.VISIBLE, map.posterView.getVisibility());
    }

    @Test
    public void aRecreatedViewGetsItsOwnMap() {
        openMap();
        // Detaching and attaching rebuilds the view. The fragment's aMap must then be the new
        // MapView's map, with satellite type applied again.
        host.get().getSupportFragmentManager().beginTransaction().detach(map).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(map).commitNow();
        assertSame(map.mapView.getMap(), map.aMap);
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.aMap.getMapType());
    }

    @Test
    public void theHistoryButtonOpensTheSearchHistory() {
        openMap();
        map.image_map_history.performClick();
        assertEquals(HistoricalTrackActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchedPlaceShowsOnTheMapAndStaysInTheHistory() {
        openMap();
        // The search bar opens HistoricalTrackActivity, where typing 天安门 loads one place and
        // picking it finishes the screen.
        map.view_map_search.performClick();
        Intent intent = nextStarted();
        assertEquals(HistoricalTrackActivity.class.getName(), intent.getComponent().getClassName());
        HistoricalTrackActivity search = Robolectric.buildActivity(HistoricalTrackActivity.class, intent).setup().get();
        search.etSearch.setText("天安门");
        TestBackend.await(() -> search.places.size() == 1);
        search.lvSearch.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());

        // Resuming the host applies the picked place: zoom 16 on its coordinates, the search
        // marker visible, and the label "天安门广场街景".
        host.pause().resume();
        TestBackend.await(() -> map.cameraPosition.zoom == 16);
        assertEquals(39.903738, map.cameraPosition.target.latitude, 1e-9);
        assertEquals(116.397477, map.cameraPosition.target.longitude, 1e-9);
        assertEquals(View.VISIBLE, map.mark_map_view_search.getVisibility());
        assertEquals("天安门广场街景", map.txt_search_bg_dis.getText().toString());

        // A fresh history screen lists 天安门广场 first, so the pick was saved.
        HistoricalTrackActivity again = Robolectric.buildActivity(HistoricalTrackActivity.class).setup().get();
        assertEquals("天安门广场", again.adapter.getItem(0));
    }

    @Test
    public void streetViewTapOpensThePurchasePageForNonVipAndTheBaiduPageForVip() {
        openMap();
        map.view_mark_map_view.performClick();
        Intent purchase = nextStarted();
        // A non-VIP tap goes to the purchase page with source=1.
        assertEquals(PayWebActivity.class.getName(), purchase.getComponent().getClassName());
        assertTrue(((WebForm) purchase.getSerializableExtra("param")).getUrl().contains("m/products/index?source=1"));

        // The server marks the activated device as VIP. After reloading posters, the test waits
        // for CardRuntimeData to report VIP before tapping again.
        backend.server.setVip(backend.activate(), 1);
        map.presenter.loadPosters("1");
        TestBackend.await(() -> com.app.baseproduct.model.CardRuntimeData.getInstance().getIsVip());
        map.view_mark_map_view.performClick();
        Intent street = nextStarted();
        assertEquals(FullScreenWebActivity.class.getName(), street.getComponent().getClassName());
        Uri url = Uri.parse(((WebForm) street.getSerializableExtra("param")).getUrl());
        assertTrue(url.getPath().endsWith("m/streetscapes/bd_map"));
        // Tiananmen (GCJ-02 39.908821, 116.397469) in Baidu's BD-09
        assertEquals(39.91516, Double.parseDouble(url.getQueryParameter("latitude")), 1e-4);
        assertEquals(116.40384, Double.parseDouble(url.getQueryParameter("longitude")), 1e-4);
    }
}
