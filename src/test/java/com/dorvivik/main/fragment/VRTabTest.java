/*
 * Robolectric tests of VRFragment's two tabs against the in-process TestBackend. The first tab is
 * the free grid; the second is the paged handpick list with pull-to-refresh and load-more. Setup
 * adds the fragment to a fresh BaseActivity after the device is activated, and the tests then read
 * its child fragments through vr.fragments. run() advances the main looper's fake clock while
 * polling, which lets SmartRefreshLayout's animations finish. Further tests recreate the
 * fragment's view and open a handpick item in StreetScapeActivity, following the detail request
 * and its paging.
 */
package com.dorvivik.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.form.CoordinateForm;
import com.app.baseproduct.model.protocol.HandpickDetailP;
import com.app.model.RuntimeData;
import com.dorvivik.main.R;
import com.dorvivik.main.activity.StreetScapeActivity;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.callback.DataCallback;
import app.net.service.ApiServiceImpl;
import backend.BackendServer;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class VRTabTest {
    private TestBackend backend;
    private BaseActivity host;
    private VRFragment vr;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
        backend.activate();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        vr = new VRFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vr).commitNow();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Lets the main looper's clock run (refresh animations) until the condition holds. */
    private static void run(BooleanSupplier condition) {
        // idleMainLooper alone runs only tasks that are already due. Moving the clock 100 ms per
        // poll also lets delayed animation steps run, so the refresh spinner can return to None.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void freeGridAndPagedHandpickList() throws Exception {
        TabLayout tabs = vr.rootView.findViewById(R.id.tab_layout_vr);
        assertEquals("国外街景", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_find_label)).getText());
        FreeVRFragment free = (FreeVRFragment) vr.fragments.get(0);
        GoodVRFragment good = (GoodVRFragment) vr.fragments.get(1);
        // Both tabs load on their own requests, so the test waits until the free grid has 3 items
        // and the first handpick page has 30.
        run(() -> free.adapter.getItemCount() == 3 && good.adapter.getItemCount() == 30);

        // The first load-more appends the next page, 30 + 2 = 32. After the following pull,
        // load-more is expected to be turned off.
        pull(good.refreshLayout, false);
        assertEquals(32, good.adapter.getItemCount());
        pull(good.refreshLayout, false);
        assertFalse("the last page turns load-more off", good.refreshLayout.autoLoadMore());

        // A refresh starts again from the first page, so the list drops back to 30 rather than
        // growing past 32.
        pull(good.refreshLayout, true);
        assertEquals(30, good.adapter.getItemCount());

        // A failed request (a server that has gone) stops the spinner too.
        BackendServer gone = new BackendServer();
        // The port comes from a server that is stopped straight away, so the next refresh is
        // expected to fail to connect.
        System.setProperty(RuntimeData.SERVER_URL_SETTING, gone.start());
        gone.stop();
        pull(good.refreshLayout, true);
        // After the failed refresh, the 30 items already shown stay in place.
        assertEquals(30, good.adapter.getItemCount());
    }

    @Test
    public void aRecreatedViewKeepsTwoTabs() {
        // Detach and then attach runs view creation a second time on the same fragment instance.
        // Both the titles and the tabs must still number 2 rather than grow with each recreation.
        host.getSupportFragmentManager().beginTransaction().detach(vr).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(vr).commitNow();
        assertEquals(2, vr.titles.size());
        assertEquals(2, vr.tabLayout.getTabCount());
    }

    /** Pulls to refresh (or up to load more) and waits until the spinner has stopped again. */
    private static void pull(SmartRefreshLayout layout, boolean refresh) {
        // autoRefresh/autoLoadMore return true only when they actually start. The state check
        // makes sure the spinner is running, so the wait below cannot be satisfied before the
        // request has begun.
        assertTrue(refresh ? layout.autoRefresh() : layout.autoLoadMore());
        assertNotEquals(RefreshState.None, layout.getState());
        run(() -> layout.getState() == RefreshState.None);
    }

    @Test
    public void handpickOpensItsDetail() {
        GoodVRFragment good = (GoodVRFragment) vr.fragments.get(1);
        run(() -> good.adapter.getItemCount() == 30);
        RecyclerView.ViewHolder holder = good.adapter.createViewHolder(good.recyclerView, 0);
        // createViewHolder returns the base holder type, hence the cast before binding position 0.
        good.adapter.bindViewHolder((com.dorvivik.main.adapter.GoodVRAdapter.ViewHolder) holder, 0);
        holder.itemView.performClick();

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(StreetScapeActivity.class.getName(), intent.getComponent().getClassName());
        // The first handpick entry has id 101, which travels to the detail screen as a
        // CoordinateForm under the "param" extra.
        assertEquals("101", ((CoordinateForm) intent.getSerializableExtra("param")).getId());
        StreetScapeActivity detail = Robolectric.buildActivity(StreetScapeActivity.class, intent).setup().get();
        // The server filters scenery_images by handpick_id, and for 101 that yields two items. The
        // title and description come from the reply's title and describe fields.
        run(() -> detail.vrDetailAdapter.getItemCount() == 2);
        assertEquals("故宫", detail.tvTitle.getText().toString());
        assertEquals("故宫", detail.tvName.getText().toString());
        assertEquals("紫禁城的宫殿与庭院", detail.tvDesc.getText().toString());

        // Load-more asks for the page after the last one received.
        HandpickDetailP last = new HandpickDetailP();
        // Given a last page of 1, loadHandpickDetail should ask for page 2. lastParam reads the
        // value the server recorded for that path. The callback ignores the reply.
        last.current_page = 1;
        ApiServiceImpl.getInstance().loadHandpickDetail("101", last, new DataCallback<HandpickDetailP>());
        run(() -> "2".equals(backend.server.lastParam("/api/streetscapes/handpick_detail", "page")));
        assertFalse(detail.isFinishing());
    }
}
