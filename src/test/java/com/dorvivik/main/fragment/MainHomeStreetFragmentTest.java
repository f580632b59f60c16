/*
 * Hosts MainHomeStreetFragment in a plain BaseActivity with a TestBackend. Checks that the grid
 * lists six areas with 北京 first, and that pull-to-refresh reloads them and then returns to idle.
 */
package com.dorvivik.main.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.dorvivik.main.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MainHomeStreetFragmentTest {
    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void gridListsTheAreasAndPullToRefreshReloadsThem() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MainHomeStreetFragment fragment = new MainHomeStreetFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestBackend.await(() -> fragment.adapter.getItemCount() == 6);
        // RecyclerView creates item views only after measure and layout, so a 720×1280 pass gives
        // it a first child to read.
        fragment.rv_hometown_list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        fragment.rv_hometown_list.layout(0, 0, 720, 1280);
        TextView first = fragment.rv_hometown_list.getChildAt(0).findViewById(R.id.tv_home_street_name);
        assertEquals("北京", first.getText().toString());

        // Clearing the list first means a count of six can only come from the refresh.
        fragment.adapter.list.clear();
        fragment.refresh_view.autoRefresh();
        // autoRefresh animates before it refreshes, so the looper is idled in 50 ms steps, up to
        // 100 of them (five seconds), until the state is Refreshing.
        for (int i = 0; i < 100 && fragment.refresh_view.getState() != RefreshState.Refreshing; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        TestBackend.await(() -> fragment.adapter.getItemCount() == 6);
        // Two more seconds let the finishing animation end so the state returns to None.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(RefreshState.None, fragment.refresh_view.getState());
    }
}
