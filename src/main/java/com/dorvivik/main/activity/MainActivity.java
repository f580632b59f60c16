/*
 * Runs the app's main screen, a bottom bar of four tab views (map, street, VR, mine) over one
 * content area. Each tab shows a fragment that is created the first time it is needed.
 * changeFragment hides every visible fragment, then adds or shows the chosen one in
 * layout_content_view, tagged with its class's simple name. Tabs switch on clicks, on a local
 * broadcast from other screens, and on resume whenever a search date is set. At creation the
 * screen also asks for device ids and uploads the OAID. The back key only exits when pressed twice
 * within 2000 ms.
 */
package com.dorvivik.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.main.app.oaid.OaidHelper;
import lib.core.controller.AppComponent;
import app.core.callback.DataCallback;
import lib.core.util.Logger;

import app.service.ServiceLocator;
import lib.core.base.util.AppInstallChecker;

import com.dorvivik.main.R;
import com.dorvivik.main.fragment.MainHomeStreetFragment;
import com.dorvivik.main.fragment.MapFragment;
import com.dorvivik.main.fragment.MineFragment;
import com.dorvivik.main.fragment.VRFragment;
import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.form.BaseForm;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.model.protocol.GeneralResultP;

import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, OaidHelper.OaidListener {
    /**
     * The tab views' selected state marks the current tab. setCurrentTab clears all four and then
     * selects exactly one.
     */
    public TextView tvMap,tvHomeStreet,tvVR,tvMine;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. At 0 the first press
     * always counts as the first of a pair.
     */
    public long exitTime = 0;
    public MapFragment mapFragment;
    public MainHomeStreetFragment mainHomeStreetFragment;
    public VRFragment vrFragment;
    public MineFragment mineFragment;
    /**
     * Tab codes accepted by setCurrentTab, also sent in a broadcast through BaseForm.getType. Any
     * other value deselects all four views and leaves the shown fragment unchanged.
     */
    public static final int MAP_TAB = 0;// 地图
    public static final int STREET_TAB = 1;// 街景
    public static final int VR_TAB = 2;// 秀
    public static final int MINE_TAB = 3;// 我的

    public LocalBroadcastManager lbm ;
    /**
     * Registered in onCreateContent on the local broadcast manager so other screens can switch
     * tabs with action "action.app.current.tab"; unregistered in onDestroy.
     */
    public TabReceiver tabReceiver;//切换tab事件广播

    /**
     * Launch parameter. If it carries a non-empty url, onResume opens that url once and then
     * clears the field.
     */
    public BaseForm baseForm;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager has restored the tabs' fragments under their tags.
        mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag(MapFragment.class.getSimpleName());
        mainHomeStreetFragment = (MainHomeStreetFragment) getSupportFragmentManager().findFragmentByTag(MainHomeStreetFragment.class.getSimpleName());
        vrFragment = (VRFragment) getSupportFragmentManager().findFragmentByTag(VRFragment.class.getSimpleName());
        mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(MineFragment.class.getSimpleName());
        tvMap = findViewById(R.id.tv_tab_map);
        tvHomeStreet = findViewById(R.id.tv_tab_home_street);
        tvVR = findViewById(R.id.tv_tab_vr);
        tvMine = findViewById(R.id.tv_tab_mine);
        // getParam is cast straight to BaseForm, so any launch parameter must be a BaseForm or
        // null.
        baseForm = (BaseForm) getParam();
        lbm = LocalBroadcastManager.getInstance(this);
        tabReceiver = new TabReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.app.current.tab");
        // Pairs with the unregister in onDestroy, which expects lbm and tabReceiver to be set
        // here.
        lbm.registerReceiver(tabReceiver, filter);
        getOAId();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        tvMap.setOnClickListener(this);
        tvHomeStreet.setOnClickListener(this);
        tvVR.setOnClickListener(this);
        tvMine.setOnClickListener(this);
        // setCurrentTab clears and reselects the views itself, so this line adds nothing beyond
        // the tab that is finally shown.
        tvMap.setSelected(true);
        // Runs after onCreateContent has found the views, so the map tab always starts as the
        // first tab shown.
        setCurrentTab(MAP_TAB);

    }
    /**
     * Passes this activity as the listener, so any ids found are delivered to OnIdsAvalid.
     */
    private void getOAId(){
        OaidHelper oaidHelper = new OaidHelper(MainActivity.this);
        oaidHelper.getDeviceIds(this);
    }

    @Override
    public void OnIdsAvalid(@NonNull String ids, String oaid) {
        // Only a non-empty oaid is stored and uploaded (it travels as the common "oaid" field); an
        // empty or null result is dropped silently.
        if (!TextUtils.isEmpty(oaid)){
            Logger.log("jt--->"+oaid);
            CardRuntimeData.getInstance().setOaid(oaid);
            ServiceLocator.getApiService().updateDevice(oaid, new DataCallback<GeneralResultP>());
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab view maps to its tab code. Clicks on other views do nothing.
        switch (v.getId()){
            case R.id.tv_tab_map://地图
                setCurrentTab(MAP_TAB);
                break;
            case R.id.tv_tab_home_street://首页
                setCurrentTab(STREET_TAB);
                break;
            case R.id.tv_tab_vr://VR
                setCurrentTab(VR_TAB);
                break;
            case R.id.tv_tab_mine://我的
                setCurrentTab(MINE_TAB);
                break;
            default:
                break;

        }
    }


    private void setCurrentTab(int type){
        // Returns before the views have been found in onCreateContent, for example when a
        // broadcast or resume arrives too early.
        if (tvMap == null){
            return;
        }
        // No fragment transaction is started once the activity is going away.
        if (isFinishing() || isDestroyed()){
            return;
        }
        tvMap.setSelected(false);
        tvHomeStreet.setSelected(false);
        tvVR.setSelected(false);
        tvMine.setSelected(false);
        switch (type){
            case MAP_TAB://地图
                tvMap.setSelected(true);
                // A fragment is created once and then kept in its field, so coming back to a tab
                // shows the same instance with its state.
                if (mapFragment == null){
                    mapFragment = new MapFragment();
                }
                changeFragment(mapFragment);
                break;
            case STREET_TAB://首页
                tvHomeStreet.setSelected(true);
                if (mainHomeStreetFragment == null){
                    mainHomeStreetFragment = new MainHomeStreetFragment();
                }
                changeFragment(mainHomeStreetFragment);
                break;
            case VR_TAB://VR
                tvVR.setSelected(true);
                if (vrFragment == null){
                    vrFragment = new VRFragment();
                }
                changeFragment(vrFragment);
                break;
            case MINE_TAB://我的
                tvMine.setSelected(true);
                if (mineFragment == null){
                    mineFragment = new MineFragment();
                }
                changeFragment(mineFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the map fragment gets permission results, and only while it is attached.
        if (mapFragment != null && mapFragment.isAdded()){
            mapFragment.onRequestPermissionsResultMain(requestCode,permissions,grantResults);
        }
    }

    /**
     * 更换主界面
     */
    private void changeFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        // The target may be hidden here as well when it is already visible. The show or add later
        // in the same transaction runs after the hide, so it ends up visible.
        List<Fragment> list = this.getSupportFragmentManager().getFragments();
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).isHidden()) {
                continue;
            }
            fragTransaction.hide(list.get(i));
        }
        // The tag check also catches a same-class fragment the manager restored after recreation,
        // which onCreateContent has put back in its field; such a case goes to show().
        if (!fragment.isAdded() && fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) == null) {
            fragTransaction.add(R.id.layout_content_view, fragment, fragment.getClass().getSimpleName());
        } else {
            fragTransaction.show(fragment);
        }
        // commitAllowingStateLoss avoids an exception after the state has been saved.
        // executePendingTransactions applies the change at once, so isAdded and findFragmentByTag
        // are current on the next tab switch.
        if (!this.isFinishing()) {
            fragTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * 获取是否VIP
     */
    @Override
    public void getIsVip(){
        // Passes the VIP check to the map fragment only if it is attached and the activity is
        // still alive.
        if (getActivity() == null || isDestroyed() || isFinishing()){
            return;
        }
        if (mapFragment != null && mapFragment.isAdded()){
            mapFragment.getIsVip();
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume. While a search date is set, every resume forces the map tab.
        if(CardRuntimeData.getInstance().getSearchDate() != null){
            setCurrentTab(MAP_TAB);
        }
        super.onResume();

        if(baseForm != null){
            if (!TextUtils.isEmpty(baseForm.getUrl())) {
                AppInstallChecker.openUrl(baseForm.getUrl());
            }
            // Clearing the field stops later resumes from opening the same url again.
            baseForm = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: exitTime 0, first press at 10000 gives 10000 > 2000, so a toast shows and
            // exitTime becomes 10000. A second press at 11500 gives 1500, so the app exits. Either
            // way the event is consumed.
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // Exit runs in this order: app-wide exit, closing every ad screen held in
                // CardRuntimeData, then finishing this screen.
                AppComponent.getInstance().exitApp();

                CardRuntimeData.getInstance().finishAdActivityAll();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        lbm.unregisterReceiver(tabReceiver);
    }


    /**
     * An inner, non-static class, so it can call the enclosing activity's setCurrentTab and its
     * guards.
     */
    public class TabReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(!"action.app.current.tab".equals(intent.getAction())){
                return;
            }
            // The sender must put a serialized BaseForm under "param". A missing one is ignored,
            // and its getType picks the tab.
            BaseForm param = (BaseForm) intent.getSerializableExtra("param");
            if(param == null){
                return;
            }
            setCurrentTab(param.getType());
        }
    }
}
