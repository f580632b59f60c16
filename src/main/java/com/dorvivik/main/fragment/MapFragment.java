/*
 * Drives a satellite map screen built on AMap. It runs the MapView lifecycle, places the user's
 * position marker, keeps a street-view marker in the middle of the map, and routes taps to the
 * history, layer, hot-spot, zoom and street-view actions. On view creation it centres on a default
 * point, starts the permission and location chain, and asks the presenter for the stage "0"
 * posters; those results come back through the HomeDataView callbacks and may lead on to stage
 * "1". The VIP flag in CardRuntimeData decides three things: whether the banner list or the
 * pulsing look-home button is shown, whether zooming past 14.2 opens a payment dialog, and whether
 * street-view taps open the street view or the purchase page. Work that must wait until the user
 * comes back (a pending poster step, a search result, or a poster after the purchase page) is
 * stored in fields and done in onResume.
 */
package com.dorvivik.main.fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.ui.view.HomeDataView;
import app.presenter.HomeDataPresenter;
import app.service.ServiceLocator;
import lib.core.base.dialog.ConfirmDialog;
import common.framework.base.listener.OnItemClickListener;
import lib.base.product.util.CoordinateConverter;
import lib.core.base.util.AppInstallChecker;
import lib.core.controller.AppComponent;
import app.core.callback.DataCallback;
import lib.core.presenter.BaseCallbackHandler;
import lib.core.util.Logger;
import lib.core.util.SpStorage;

import com.dorvivik.main.R;
import com.dorvivik.main.activity.HistoricalTrackActivity;
import com.dorvivik.main.adapter.SlidingAdapter;
import com.dorvivik.main.dialog.DrawerLayoutFragmentDialog;
import com.dorvivik.main.dialog.HotScenicSpotFragmentDialog;
import com.dorvivik.main.dialog.PayPopUpDialog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.app.baseproduct.dialog.NewUserDialog;
import com.app.baseproduct.dialog.PostersDialog;
import com.app.baseproduct.fragment.BaseFragment;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.model.bean.ImageListB;
import com.app.baseproduct.model.bean.PosterB;
import com.app.baseproduct.model.bean.SearchDate;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.views.PosterView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MapFragment extends BaseFragment implements HomeDataView, View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {

    public MapView mapView;
    public AMap aMap;
    public UiSettings mUiSettings;
    /**
     * Last position reported by onCameraChangeFinish. It stays null until the first camera move
     * ends, and goToBaiDuVr does nothing while it is null.
     */
    public CameraPosition cameraPosition;
    //搜索
    public View view_map_search;
    //左侧底部
    public View image_map_layer;
    public View image_map_history;
    public View image_map_hot;
    //右侧放大缩小
    public View image_map_enlarge;
    public View image_map_narrow;
    public View image_map_location;
    //右侧
    public View image_map_look_home;
    public View iv_map_look_home_btn;
    public View view_look_home;
    //广告位 sliding
    public RecyclerView recy_map_sliding;
    public SlidingAdapter slidingAdapter;
    public PosterView posterView;
    //mark
    public Marker myMarker;
    public Marker mMarker;
    /**
     * Zoom level the fragment last requested or last saw when a camera move finished. It starts at
     * 6 for the default view, becomes 16 for a search result, 14 for the location button and 12
     * after the pay dialog. onCameraChangeFinish compares against it to tell a pan from a zoom.
     */
    public float getZoomB = 6;
    public ImageView image_street_mark;
    public View view_mark_map_view;
    //搜索动效
    public ImageView image_search_bg_one;
    public ImageView image_search_bg_two;
    public ImageView image_search_bg_three;
    public TextView txt_search_bg_dis;
    //搜索动效定位点
    public View mark_map_view_search;
    //海报弹窗关闭后，回到页面时待处理的操作
    public int pendingPosterAction = 0;
    //是否进行搜索
    public boolean hasSearch = false;
    //请求权限
    public static final int REQUEST_CODE_PERMISSION = 0x12;
    /**
     * Used only as the request code when checkLocationLock opens the location settings through the
     * activity.
     */
    public static final int PRIVATE_CODE = 1315;
    /**
     * Maps each permission that is still not granted to its short hint. Either
     * requestPermissionsIfAboveM overload clears and refills it just before asking, and
     * onRequestPermissionsResultMain reads it to name the denied permissions in its dialog.
     */
    public Map<String, String> permissionHintMap = new HashMap<>();
    //非会员进入街景VR时跳转购买页，返回时弹出海报
    public boolean isCheckStreetVR;
    public LocationManager locationManager;
    public int height;
    public int width;
    /**
     * Created lazily in getPresenter. onViewCreated, onClick and the poster flow use the field
     * directly, so getPresenter must have run before the view is created.
     */
    public HomeDataPresenter presenter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_map, container, false);
        setRootView(parent);
        mapView = parent.findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before init calls getMap, which
        // is why init runs here rather than in onViewCreated.
        mapView.onCreate(savedInstanceState);
        init();
        return parent;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view_map_search = view.findViewById(R.id.view_map_search);
        image_map_layer = view.findViewById(R.id.image_map_layer);
        image_map_history = view.findViewById(R.id.image_map_history);
        image_map_hot = view.findViewById(R.id.image_map_hot);
        image_map_enlarge = view.findViewById(R.id.image_map_enlarge);
        image_map_narrow = view.findViewById(R.id.image_map_narrow);
        image_map_location = view.findViewById(R.id.image_map_location);
        image_map_look_home = view.findViewById(R.id.image_map_look_home);
        iv_map_look_home_btn = view.findViewById(R.id.iv_map_look_home_btn);
        view_look_home = view.findViewById(R.id.view_look_home);
        recy_map_sliding = view.findViewById(R.id.recy_map_sliding);
        posterView = view.findViewById(R.id.poster_view);
        view_mark_map_view = view.findViewById(R.id.view_mark_map_view);
        image_street_mark = view.findViewById(R.id.image_street_mark);

        image_search_bg_one = view.findViewById(R.id.image_search_bg_one);
        image_search_bg_two = view.findViewById(R.id.image_search_bg_two);
        image_search_bg_three = view.findViewById(R.id.image_search_bg_three);
        txt_search_bg_dis = view.findViewById(R.id.txt_search_bg_dis);
        mark_map_view_search = view.findViewById(R.id.mark_map_view_search);


        view_map_search.setOnClickListener(this);
        view_mark_map_view.setOnClickListener(this);
        mark_map_view_search.setOnClickListener(this);

        image_map_layer.setOnClickListener(this);
        image_map_history.setOnClickListener(this);
        image_map_hot.setOnClickListener(this);
        image_map_enlarge.setOnClickListener(this);
        image_map_narrow.setOnClickListener(this);
        image_map_location.setOnClickListener(this);
        image_map_look_home.setOnClickListener(this);
        iv_map_look_home_btn.setOnClickListener(this);


        //默认北京中心
        changeCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.908821, 116.397469), getZoomB));
        // Starts the permission chain. If nothing is missing, or the device is below M, it goes
        // straight to location; otherwise the answer arrives in onRequestPermissionsResultMain.
        requestPermissionsIfAboveM();
        // Stage "0" is the first step of the poster flow handled in getPostersSuccess.
        presenter.loadPosters("0");
    }

    /**
     * Only re-syncs the banner area with the current VIP flag. onResume calls it so that a
     * purchase made elsewhere shows up on return.
     */
    public void getIsVip() {
        initViewSliding();
    }

    /**
     * Pulses the view between 0.95x and 1.1x scale, 900 ms per cycle, repeating forever until the
     * set is cancelled.
     */
    private void initShotAnim(View view) {
        // Below this level no animator is created and mAnimSet stays null, which every cancel call
        // checks for.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mAnimSet = new AnimatorSet();
            ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1.1f, 0.95f);
            ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(view, "scaleY", 0.95f, 1.1f, 0.95f);
            bounceAnimX.setRepeatCount(ValueAnimator.INFINITE);
            bounceAnimY.setRepeatCount(ValueAnimator.INFINITE);
            mAnimSet.play(bounceAnimX).with(bounceAnimY);
            mAnimSet.setDuration(900).start();
        }
    }

    /**
     * The running pulse on the look-home button. initShotAnim replaces it, initViewSliding cancels
     * it when switching to the VIP layout, and onDestroyView cancels it because the animation
     * repeats without end.
     */
    public AnimatorSet mAnimSet;

    /**
     * Switches layouts by the VIP flag: VIP users get the horizontal banner list with the
     * look-home area hidden, others get the reverse plus the pulse. Each branch runs only when the
     * current visibilities do not already match its layout, so repeated calls from onResume and
     * onHiddenChanged neither reload banners nor start a second pulse.
     */
    private void initViewSliding() {
        // Returns when called before onViewCreated has bound the views.
        if (recy_map_sliding == null) {
            return;
        }
        if (CardRuntimeData.getInstance().getIsVip()) {
            if (recy_map_sliding.getVisibility() == View.GONE || view_look_home.getVisibility() == View.VISIBLE) {
                // The adapter and layout manager are built once. Later VIP refreshes reuse them
                // and only reload data through the presenter, whose result arrives in
                // getMapSlidingScu.
                if (slidingAdapter == null) {
                    slidingAdapter = new SlidingAdapter(getContext());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    recy_map_sliding.setLayoutManager(layoutManager);
                    recy_map_sliding.setAdapter(slidingAdapter);
                }
                view_look_home.setVisibility(View.GONE);
                recy_map_sliding.setVisibility(View.VISIBLE);
                presenter.loadMapSliding();
                if (mAnimSet != null) {
                    mAnimSet.cancel();
                }
            }
        } else {
            if (recy_map_sliding.getVisibility() == View.VISIBLE || view_look_home.getVisibility() == View.GONE) {
                initShotAnim(iv_map_look_home_btn);
                recy_map_sliding.setVisibility(View.GONE);
                view_look_home.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        getIsVip();
        if (mapView != null) {
            mapView.onResume();
        }
        // A search result left in CardRuntimeData is applied once: zoom 16, the search marker, and
        // a camera move. hasSearch is set so the finishing move keeps the search marker, and
        // clearing the stored result stops the next resume from repeating it.
        SearchDate searchDate = CardRuntimeData.getInstance().getSearchDate();
        if (searchDate != null) {
            getZoomB = 16;
            hasSearch = true;
            updateImage(searchDate, false);
            changeCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(searchDate.lat, searchDate.lon), getZoomB));
            CardRuntimeData.getInstance().setSearchDate(null);
        }
        // The poster dialogs set pendingPosterAction while the user is away from this page. 1 means load the
        // second-stage poster ("1"), and any other non-zero value means report that posters are
        // finished. The value is copied and reset before acting, so a later resume does not repeat
        // the action.
        if (pendingPosterAction != 0) {
            int action = pendingPosterAction;
            pendingPosterAction = 0;
            if (action == 1) {
                presenter.loadPosters("1");
            } else {
                AppComponent.getInstance().onPostersFinished(false);
            }
        }
        // Set by goToBaiDuVr when a non-VIP user was sent to the purchase page. On return the flag
        // is cleared first, then a poster is shown after a delay.
        if (isCheckStreetVR) {
            isCheckStreetVR = false;
            showBackPoster();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // The pulse repeats forever, so it is cancelled together with the view.
        if (mAnimSet != null) {
            mAnimSet.cancel();
        }
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The AMap instance and UI settings are obtained once per map view (a recreated view has a
        // new map). The map type and listeners below are applied on every call.
        if (aMap == null || aMap != mapView.getMap()) {
            aMap = mapView.getMap();
            aMap.setWorldVectorMapStyle("style_zh_cn");
            aMap.accelerateNetworkInChinese(true);
            mUiSettings = aMap.getUiSettings();
        }
        // The map type is reset to satellite on every call. showLayer later passes the chosen list
        // position straight to setMapType, so the layer dialog's positions must match AMap's map
        // type values.
        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        mUiSettings.setLogoPosition(2);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setGestureScaleByMapCenter(true); // 设置以地图中心点作为缩放中点
    }

    /**
     * 地图加载完毕
     */
    @Override
    public void onMapLoaded() {
        // Only logs; no setup waits for the map to load.
        Logger.debug("testuser", "onMapLoaded()");
    }

    /**
     * Collects the denied permissions from the parallel arrays, then either explains them in a
     * dialog or, when all were granted, moves on to the GPS check. Both dialog buttons still start
     * location, so the map tries to locate even after a denial. This is not the framework
     * callback, so it runs only when the result is passed to it.
     */
    public void onRequestPermissionsResultMain(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> deniedPermissionList = new LinkedList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.add(permissions[i]);
            }
        }
        if (!(deniedPermissionList.isEmpty())) {
            StringBuilder builder = new StringBuilder();
            for (String permission : deniedPermissionList) {
                // Fine and coarse location share the hint "定位", which is named once.
                if (builder.indexOf(permissionHintMap.get(permission) + "、") == -1) {
                    builder.append(permissionHintMap.get(permission));
                    builder.append("、");
                }
            }
            // Drops the trailing separator. For example, denied fine location, coarse location and
            // storage build "定位、读写、", which becomes "定位、读写".
            builder.deleteCharAt(builder.length() - 1);
            String rationaleTip = "未授予必要权限: " + builder.toString() + "，请前往设置页面开启权限";
            new AlertDialog.Builder(getContext())
                    .setMessage(rationaleTip)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getUserLocation();
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package name is written out here, so it must equal the app's
                            // package for the details page to show this app.
                            intent.setData(Uri.fromParts("package", "com.dorvivik.main", null));
                            startActivity(intent);
                            // Location starts right after the settings page is launched, without
                            // waiting for the user to return.
                            getUserLocation();
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            checkLocationLock();
        }
    }

    /**
     * 判断GPS是否开启，未开启时提示去设置
     */
    private void checkLocationLock() {
        // 获取定位管理器对象
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked. When it is on, location starts at once; otherwise a
        // dialog offers the location settings.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            getUserLocation();
        } else {
            //未打开定位
            final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), true, "定位服务已关闭", "开启定位，更好的享受安全保障", "暂不", "去设置");
            confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    //跳转定位界面
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Launched through the activity with PRIVATE_CODE, so any result is delivered
                    // to the activity, not to this fragment.
                    getActivity().startActivityForResult(intent, PRIVATE_CODE);
                    confirmDialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    confirmDialog.dismiss();
                    // Declining still starts location.
                    getUserLocation();
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * Startup variant. It asks for location, adds storage only before the first request, and uses
     * the stored "requestPermissions" flag so the system prompt is shown only while that flag is
     * unset. When permissions are missing and the flag is already set, it neither asks nor starts
     * location, and only the location button can ask again.
     */
    private void requestPermissionsIfAboveM() {
        permissionHintMap.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Map<String, String> permissionsMap = new HashMap<>();
            permissionsMap.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
            permissionsMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, "定位");
            if (!SpStorage.getInstance().getBoolean("requestPermissions")) {
                permissionsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写");
            }
            // permissionsMap is rebuilt on each call, and only its entries that are not granted
            // are copied into permissionHintMap.
            for (String permission : permissionsMap.keySet()) {
                if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionHintMap.put(permission, permissionsMap.get(permission));
                }
            }
            if (!permissionHintMap.isEmpty()) {
                if (!SpStorage.getInstance().getBoolean("requestPermissions")) {
                    requestPermissions(permissionHintMap.keySet().toArray(new String[0]), REQUEST_CODE_PERMISSION);
                    // The flag is stored right after asking and before the user answers, so a
                    // denied prompt is not repeated at the next start.
                    SpStorage.getInstance().putBoolean("requestPermissions", true);
                }
            } else {
                getUserLocation();
            }
        } else {
            getUserLocation();
        }
    }

    /**
     * 动画
     */
    private void setAnimation() {
        if (image_street_mark == null) {
            return;
        }
        // Each call takes the next image from getStreetScapeImage, so the street-view marker
        // changes on every refresh that asks for a new image.
        image_street_mark.setBackgroundResource(getStreetScapeImage());
    }

    public int streetScapeImageIndex = 0;

    /**
     * Cycles streetScapeImageIndex through 1..5 and wraps back to 1 after 5. For example, the calls return the
     * images for 1,2,3,4,5,1,2. Each call advances the counter, so each marker refresh shows the
     * next image.
     */
    private int getStreetScapeImage() {
        if (streetScapeImageIndex == 5) {
            streetScapeImageIndex = 0;
        }
        streetScapeImageIndex += 1;
        switch (streetScapeImageIndex) {
            case 5:
                return R.drawable.image_streetscape_image_five;
            case 4:
                return R.drawable.image_streetscape_image_fuor;
            case 3:
                return R.drawable.image_streetscape_image_three;
            case 2:
                return R.drawable.image_streetscape_image_two;
            default:
                return R.drawable.image_streetscape_image_one;
        }
    }

    /**
     * 获取定位
     */
    private void getUserLocation() {
        // The callback may fire several times. Null fixes are ignored and location keeps running;
        // the first non-null fix stops location and places the marker.
        AppComponent.getInstance().startLocation(new DataCallback<double[]>() {
            @Override
            public void dataCallback(double[] latLng) {
                super.dataCallback(latLng);
                if (latLng != null) {
                    AppComponent.getInstance().stopLocation();
                    setMyLocation(latLng);
                }
            }
        });
    }

    /**
     * 定位
     *
     * @param latLng
     */
    private void setMyLocation(double[] latLng) {
        // Index 0 is read as latitude and index 1 as longitude.
        LatLng myLatLng = new LatLng(latLng[0], latLng[1]);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(myLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.image_my_position));
        if (myMarker != null) {
            myMarker.remove();
        }
        myMarker = aMap.addMarker(markerOptions);
        // Zooms to getZoomB, which is 6 at startup and 14 after the location button, both below
        // the 14.2 pay-dialog threshold.
        changeCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, getZoomB));
        updateImage(null, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the fragment is shown again inside its host, the banner area is re-synced with
            // the VIP flag, as onResume does.
            initViewSliding();
        }
    }

    @Override
    public void onClick(View v) {
        // Several ids share a branch: search, search name and history all open
        // HistoricalTrackActivity, as do both look-home views.
        switch (v.getId()) {
            case R.id.view_map_search://搜索
            case R.id.txt_search_name:
            case R.id.image_map_history://历史
                goTo(HistoricalTrackActivity.class);
                break;
            //左侧底部
            case R.id.image_map_layer://地图样式
                showLayer();
                break;
            case R.id.image_map_hot://热点景区
                presenter.loadHotStreetsCapes();
                break;

            //右侧放大缩小
            case R.id.image_map_enlarge:
                changeCamera(1);
                break;
            case R.id.image_map_narrow:
                changeCamera(2);
                break;
            case R.id.image_map_location:
                // Sets the target zoom before the permission chain, so setMyLocation later
                // animates to 14.
                getZoomB = 14;
                // The boolean overload always asks for missing permissions and ignores the stored
                // once-only flag.
                requestPermissionsIfAboveM(true);
                break;
            //右侧
            case R.id.image_map_look_home:
            case R.id.iv_map_look_home_btn:
                goTo(HistoricalTrackActivity.class);
                break;
            case R.id.view_mark_map_view://跳转到百度
                // "1" and "2" become the purchase-page source when a non-VIP user taps the
                // street-view marker or the search marker.
                goToBaiDuVr("1");
                break;
            case R.id.mark_map_view_search:
                goToBaiDuVr("2");
                break;
        }
    }

    /**
     * 放大/缩小
     */
    private void changeCamera(int direction) {
        // 1 zooms in one level and any other value zooms out, each animated over 500 ms.
        if (direction == 1) {
            aMap.animateCamera(CameraUpdateFactory.zoomIn(), 500, null);
        } else {
            aMap.animateCamera(CameraUpdateFactory.zoomOut(), 500, null);
        }
    }

    /**
     * Button variant. It always includes storage and always asks when anything is missing; when
     * everything is granted it goes through the GPS check instead of starting location directly.
     */
    private void requestPermissionsIfAboveM(boolean isClick) {
        permissionHintMap.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Map<String, String> permissionsMap = new HashMap<>();
            permissionsMap.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
            permissionsMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, "定位");
            permissionsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写");
            for (String permission : permissionsMap.keySet()) {
                if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionHintMap.put(permission, permissionsMap.get(permission));
                }
            }
            if (!permissionHintMap.isEmpty()) {
                requestPermissions(permissionHintMap.keySet().toArray(new String[0]), REQUEST_CODE_PERMISSION);
            } else {
                checkLocationLock();
            }
        } else {
            checkLocationLock();
        }
    }

    /**
     * 显示图层
     */
    private void showLayer() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        DrawerLayoutFragmentDialog layoutFragmentDialog = new DrawerLayoutFragmentDialog();
        // The dialog opens with the current map type as its selection, and each pick is applied to
        // the map at once.
        layoutFragmentDialog.setType(aMap.getMapType());
        layoutFragmentDialog.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                aMap.setMapType(position);
            }
        });
        layoutFragmentDialog.show(manager);
    }

    /**
     * 改变地图中心
     *
     * @param cameraUpdate
     */
    private void changeCamera(CameraUpdate cameraUpdate) {
        // Skips calls made before init has obtained the map; moves animate over 1000 ms.
        if (aMap != null) {
            aMap.animateCamera(cameraUpdate, 1000, null);
        }
    }


    /**
     * Intermediate camera updates are ignored; all handling happens when a move finishes.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        // Same zoom as getZoomB means a pan: the street-view image advances unless a search result
        // was just applied, and hasSearch is then cleared. A different zoom is stored, the default
        // marker is restored without a new image, and the pay check runs. For example, after the
        // pay dialog sets 12 and zooms there, the finish at 12 takes the same-zoom branch.
        if (getZoomB == cameraPosition.zoom) {
            if (!hasSearch) {
                updateImage(null, true);
            }
            hasSearch = false;
        } else {
            getZoomB = cameraPosition.zoom;
            updateImage(null, false);
            showPayPopUp();
        }
    }

    public PayPopUpDialog payPopUpDialog;

    /**
     * 显示支付界面
     */
    private void showPayPopUp() {
        // VIP users never see the dialog, and a dialog already showing is not opened twice.
        if (CardRuntimeData.getInstance().getIsVip()) {
            return;
        }
        if (payPopUpDialog != null && payPopUpDialog.isShowing()) {
            return;
        }
        // Only zoom above 14.2 triggers it. For example, a pinch to 15 opens the dialog, sets
        // getZoomB to 12 and animates back to 12 over 200 ms, so a non-VIP user cannot stay past
        // the threshold.
        if (getZoomB > 14.2f) {
            payPopUpDialog = new PayPopUpDialog(getContext());
            payPopUpDialog.setPayListener(new PayPopUpDialog.OnPayClickListener() {
                @Override
                public void onPay(Dialog dialog) {
                    // Source "3" sits alongside the "1" and "2" that goToBaiDuVr passes for its
                    // two markers.
                    AppInstallChecker.openUrl("url://m/products/index?source=" + "3");
                    dialog.dismiss();
                }
            });
            payPopUpDialog.show();
            getZoomB = 12;
            aMap.animateCamera(CameraUpdateFactory.zoomTo(getZoomB), 200, null);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker taps to AMap's default handling.
        return false;
    }

    /**
     * 更新mark 状态
     */
    private void updateImage(SearchDate search, boolean nextImage) {
        // With a search result, the search marker replaces the default one and shows the place
        // name and the next group of three images. Without one, the default marker is restored if
        // hidden, and its image advances only when nextImage is true.
        if (search != null) {//搜索的
            view_mark_map_view.setVisibility(View.GONE);
            mark_map_view_search.setVisibility(View.VISIBLE);
            txt_search_bg_dis.setText(search.name + "街景");
            getStreetScapeSearchImage();
        } else {
            if (view_mark_map_view.getVisibility() == View.GONE) {
                view_mark_map_view.setVisibility(View.VISIBLE);
                mark_map_view_search.setVisibility(View.GONE);
            }
            if (nextImage) {
                setAnimation();
            }
        }
    }

    public int searchImageIndex = 0;

    private void getStreetScapeSearchImage() {
        // Cycles searchImageIndex through 1..4 and wraps after 4. Each value selects a group of
        // three drawables, so successive searches show groups 1, 2, 3, 4, 1.
        if (searchImageIndex == 4) {
            searchImageIndex = 0;
        }
        searchImageIndex += 1;
        switch (searchImageIndex) {
            case 4:
                image_search_bg_one.setImageResource(R.drawable.icon_vague_10);
                image_search_bg_two.setImageResource(R.drawable.icon_vague_11);
                image_search_bg_three.setImageResource(R.drawable.icon_vague_12);
                break;
            case 3:
                image_search_bg_one.setImageResource(R.drawable.icon_vague_7);
                image_search_bg_two.setImageResource(R.drawable.icon_vague_8);
                image_search_bg_three.setImageResource(R.drawable.icon_vague_9);
                break;
            case 2:
                image_search_bg_one.setImageResource(R.drawable.icon_vague_4);
                image_search_bg_two.setImageResource(R.drawable.icon_vague_5);
                image_search_bg_three.setImageResource(R.drawable.icon_vague_6);
                break;
            default:
                image_search_bg_one.setImageResource(R.drawable.icon_vague_1);
                image_search_bg_two.setImageResource(R.drawable.icon_vague_2);
                image_search_bg_three.setImageResource(R.drawable.icon_vague_3);
        }
    }

    @Override
    public void getMapSlidingScu(List<ImageListB> imageBs) {
        // The adapter exists only once the VIP layout has been shown, so results that arrive
        // otherwise are dropped.
        if (slidingAdapter != null) {
            slidingAdapter.setData(imageBs);
        }
    }


    @Override
    public void getPostersSuccess(HomePosterP p, String stage) {
        if (posterView == null) {
            return;
        }
        if (p == null) {
            return;
        }
        // The dialogs need a live activity, so a late response after the activity started
        // finishing is dropped.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        PosterB smallPoster = p.getPoster_small();
        // The small poster is set or hidden on every stage's response, so a later response without
        // one hides it.
        if (smallPoster != null) {
            posterView.setLeft(true);
            posterView.setVisibility(View.VISIBLE);
            posterView.setData(smallPoster);
        } else {
            posterView.setVisibility(View.GONE);
        }
        // Stage "0" shows the new-user dialog when the big poster has a collection list, and
        // otherwise asks for stage "1" at once. Any other stage shows the big poster dialog when
        // it has an image URL, and otherwise reports posters finished. In both dialogs, click type
        // 0 continues now and any other type leaves the next step in pendingPosterAction for
        // onResume.
        if (TextUtils.equals("0", stage)) {
            if (p.getPoster_big() != null && p.getPoster_big().getCollection_list() != null && p.getPoster_big().getCollection_list().size() > 0) {
                NewUserDialog cardDialog = new NewUserDialog(mActivity);
                cardDialog.setCollectionList(p.getPoster_big().getCollection_list());
                cardDialog.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int type, Object object) {
                        if (type == 0) {
                            presenter.loadPosters("1");
                        } else {
                            // 1 makes onResume request stage "1".
                            pendingPosterAction = 1;
                        }
                    }
                });
                cardDialog.show();
            } else {
                presenter.loadPosters("1");
            }
        } else {
            if (p != null && p.getPoster_big() != null && !TextUtils.isEmpty(p.getPoster_big().getImage_url())) {
                PostersDialog postersDialog = new PostersDialog(mActivity);
                postersDialog.setPoster(p);
                postersDialog.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int type, Object object) {
                        if (type == 0) {
                            AppComponent.getInstance().onPostersFinished(false);
                        } else {
                            // 2 makes onResume report posters finished.
                            pendingPosterAction = 2;
                        }
                    }
                });
                postersDialog.show();
            } else {
                AppComponent.getInstance().onPostersFinished(false);
            }
        }
    }

    /**
     * 弹起海报
     */
    private void showBackPoster() {
        // Waits 3000 ms on a Handler bound to the calling thread's looper, then requests the stage
        // "4" poster straight from the API service rather than through the presenter. The response
        // also refreshes the VIP flag, and the dialog is shown only when the response reports no
        // error.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceLocator.getApiService().loadHomePoster("4", new DataCallback<HomePosterP>() {
                    @Override
                    public void dataCallback(HomePosterP poster) {
                        if (poster != null) {
                            CardRuntimeData.getInstance().setIsVip(poster.getIs_vip());
                            if (poster.isErrorNone()) {
                                showPostersDialog(poster);
                            }
                        }
                    }
                });
            }
        }, 3000);
    }

    //热门景区
    @Override
    public void getStreetsCapesHotSuccess(List<AreaStreetsCapesB> capesBS) {
        // The dialog needs a live activity, so the response is dropped if the activity is
        // finishing or destroyed.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        FragmentManager manager = getActivity().getSupportFragmentManager();
        HotScenicSpotFragmentDialog hotScenicSpotFragmentDialog = new HotScenicSpotFragmentDialog();
        hotScenicSpotFragmentDialog.setStreetCapesHot(capesBS);
        hotScenicSpotFragmentDialog.show(manager);
    }

    /**
     * 显示海报
     */
    private void showPostersDialog(HomePosterP p) {
        // Shown only with a live activity and a big poster that has an image URL. Unlike
        // getPostersSuccess, no click listener is set, so no follow-up step is queued.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            if (p != null && p.getPoster_big() != null && !TextUtils.isEmpty(p.getPoster_big().getImage_url())) {
                PostersDialog postersDialog = new PostersDialog(getActivity());
                postersDialog.setPoster(p);
                postersDialog.show();
            }
        }
    }

    /**
     * 跳转白度
     */
    private void goToBaiDuVr(String type) {
        // Non-VIP taps open the purchase page with the given source and set isCheckStreetVR, so
        // onResume shows a poster on return.
        if (!CardRuntimeData.getInstance().getIsVip()) {
            isCheckStreetVR = true;
            AppInstallChecker.openUrl("url://m/products/index?source=" + type);
            return;
        }
        // Returns early when presenter.shouldRequest answers false.
        if (!presenter.shouldRequest()) {
            return;
        }
        // The street view uses the centre of the last finished camera move, so nothing happens
        // before the first one.
        if (cameraPosition == null) {
            return;
        }
        if (cameraPosition.target != null) {
            double latitude = cameraPosition.target.latitude;
            double longitude = cameraPosition.target.longitude;
            // isAbroad picks the converter: abroad uses toGoogleLatLng and the gg_map route,
            // otherwise toBaiduLatLng and the bd_map route. A null conversion opens nothing.
            if (cameraPosition.isAbroad) {
                //国外，走高德转谷歌
                double[] converted = CoordinateConverter.toGoogleLatLng(latitude, longitude);
                if (converted != null) {
                    AppInstallChecker.openUrl("url://m/streetscapes/gg_map?latitude=" + converted[0] + "&longitude=" + converted[1]);
                }
            } else {
                //国内，走高德转百度
                double[] converted = CoordinateConverter.toBaiduLatLng(latitude, longitude);
                if (converted != null) {
                    AppInstallChecker.openUrl("url://m/streetscapes/bd_map?latitude=" + converted[0] + "&longitude=" + converted[1]);
                }
            }
        }

    }

    @Override
    public BaseCallbackHandler getPresenter() {
        // Built once on first call and reused afterwards.
        if (presenter == null) {
            presenter = new HomeDataPresenter(this);
        }
        return presenter;
    }
}
