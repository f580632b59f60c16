/*
 * Robolectric tests of MineFragment, hosted in a bare BaseActivity and talking to the in-process
 * TestBackend. Each test gets a new backend and an activated device before any activity is built.
 * The tests check three things: the member line and menu after a VIP login, the logged-out login
 * entry and the 设置 item each starting their activity, and the network-countdown timer being
 * stopped once the fragment is removed.
 */
package com.dorvivik.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.app.baseproduct.R;
import com.app.baseproduct.activity.BaseActivity;
import com.dorvivik.main.activity.LoginSelectActivity;
import com.dorvivik.main.activity.SettingActivity;
import com.dorvivik.main.activity.SettingActivityTest;
import com.dorvivik.main.adapter.MineMenuAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import lib.core.controller.AppComponent;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private TestBackend backend;

    /**
     * activate() blocks until the activation reply has come back through the main looper, so the
     * device is registered before any screen sends requests.
     */
    @Before
    public void start() throws Exception {
        backend = new TestBackend();
        backend.activate();
    }

    @After
    public void stop() {
        // Clearing the URL properties here stops the next test from inheriting the address of a
        // server that is no longer running.
        backend.stop();
    }

    /**
     * commitNow attaches the fragment synchronously, so its views exist as soon as this returns.
     */
    private MineFragment open(BaseActivity host) {
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return mine;
    }

    @Test
    public void showsTheMemberAndTheMenu() {
        // For vip 1 the server's user reply carries vip_expire_at 4102488000, which the tab is
        // expected to show as the date 2100-01-01.
        backend.server.setVip(SettingActivityTest.login(backend, "13800000006"), 1);
        MineFragment mine = open(Robolectric.buildActivity(BaseActivity.class).setup().get());
        // Replies arrive asynchronously, so await polls until both the phone number and all four
        // menu entries are in, and fails after 10 seconds.
        TestBackend.await(() -> "13800000006".contentEquals(mine.tvLogin.getText()) && mine.adapter.getItemCount() == 4);
        assertEquals(View.VISIBLE, mine.tvVipExpireAt.getVisibility());
        assertEquals("会员有效期：2100-01-01", mine.tvVipExpireAt.getText().toString());
    }

    @Test
    public void loggedOutTheLoginEntryOpensLoginSelect() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MineFragment mine = open(host);
        TestBackend.await(() -> mine.adapter.getItemCount() == 4);
        assertEquals(View.GONE, mine.tvVipExpireAt.getVisibility());
        assertEquals("点此登录", mine.tvLogin.getText().toString());
        mine.tvLogin.performClick();
        assertEquals(LoginSelectActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // the menu's 设置 item reaches the settings screen
        MineMenuAdapter.ViewHolder item = mine.adapter.createViewHolder(mine.rvMenu, 0);
        // Binding a holder directly to position 3, the last of the four entries, gives a clickable
        // item without relying on the list's layout.
        mine.adapter.bindViewHolder(item, 3);
        assertEquals("设置", item.tvName.getText().toString());
        item.itemView.performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNetworkCountdownEndsWithTheScreen() {
        // The shadow ConnectivityManager is left with no active network, and refreshState() comes
        // after it so the app reads that state before the screen opens.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppComponent.refreshState();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MineFragment mine = open(host);
        mine.showToast(R.string.net_unable_opening_net, 10);
        host.getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
        // Advancing the fake main-looper clock by 5 s would run any countdown ticks still
        // scheduled; a timerCount of 0 shows the countdown ended with the removal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, mine.timerCount);
    }
}
