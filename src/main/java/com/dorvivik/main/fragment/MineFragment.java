/*
 * Builds the account screen: a header with avatar and login text, member banner and privilege
 * images sized from the screen width, a menu list, a poster area and a native ad slot. The root
 * view is inflated once and reused. Once the view exists, onViewCreated sizes the images, attaches
 * the menu adapter and asks the presenter for posters, menu and ad config. The view callbacks
 * getPostersSuccess, getMenuList, getAdConfig and userInfo fill those parts. User info is
 * requested again on each resume and whenever the fragment is shown after being hidden. Header
 * taps lead to login or the product page depending on login and VIP state.
 */
package com.dorvivik.main.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.ui.view.SettingsView;
import app.presenter.SplashPresenter;
import lib.sdk.ad.api.AdError;
import lib.sdk.ad.api.AdInfo;
import lib.core.base.util.AppInstallChecker;
import lib.base.product.util.ImageLoader;
import lib.base.product.util.ScreenUtils;
import lib.base.product.util.DateUtils;
import app.service.ServiceLocator;
import app.core.callback.DataCallback;
import lib.core.presenter.BaseCallbackHandler;
import lib.core.util.Logger;
import lib.ads.main.listener.NativeAdListener;

import com.dorvivik.main.R;
import com.dorvivik.main.activity.LoginSelectActivity;
import com.dorvivik.main.adapter.MineMenuAdapter;
import com.anythink.nativead.api.ATNativeAdView;
import com.app.baseproduct.dialog.NewUserDialog;
import com.app.baseproduct.dialog.PostersDialog;
import com.app.baseproduct.fragment.BaseFragment;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.ReportB;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.model.protocol.MenuP;
import com.app.baseproduct.views.PosterView;
import com.app.model.protocol.GeneralResultP;
import com.ttad.main.util.ATNativeAdManager;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements SettingsView , View.OnClickListener {

    /**
     * Assigned only in getPresenter, which creates it with this fragment as the view.
     * onViewCreated calls it without a null check, so it must exist by then; onResume and
     * onHiddenChanged do check it.
     */
    public SplashPresenter presenter;
    public RecyclerView rvMenu;
    public MineMenuAdapter adapter;
    public TextView tvLogin;
    public TextView tvVipExpireAt;
    public ImageView ivUserIcon;
    public ImageView ivMemberBanner;
    public ImageView ivPrivilege;
    /**
     * Kept across view recreation: onCreateView inflates only while this is null, so later calls
     * reuse the same tree and just look up the child views again.
     */
    public View rootView;
    /**
     * Container the native ad loads into. It is made visible on impression or when a video is
     * ready, and hidden when no ad id is configured.
     */
    public FrameLayout view_native_ad;
    public PosterView posterView;

    @Override
    public void addViewAction() {
        super.addViewAction();
        tvLogin.setOnClickListener(this);
        ivUserIcon.setOnClickListener(this);
        ivPrivilege.setOnClickListener(this);
        ivMemberBanner.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        tvLogin = rootView.findViewById(R.id.tv_mine_login);
        ivUserIcon = rootView.findViewById(R.id.iv_mine_user_icon);
        ivPrivilege = rootView.findViewById(R.id.iv_mine_member_privilege);
        ivMemberBanner = rootView.findViewById(R.id.iv_mine_member_banner);
        rvMenu = rootView.findViewById(R.id.rv_mine_menu_list);
        tvVipExpireAt = rootView.findViewById(R.id.tv_mine_vip_expire_at_time);
        view_native_ad = rootView.findViewById(R.id.view_native_ad);
        posterView = rootView.findViewById(R.id.poster_view);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setItemSize();

        rvMenu.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new MineMenuAdapter(getContext());
        rvMenu.setAdapter(adapter);

        presenter.loadPosters();
        presenter.loadMenu();
        presenter.loadAdConfig();
    }

    /**
     * 动态设置控件宽和高
     */
    private void setItemSize() {
        // Both images span the screen width minus 40 dp and keep a fixed aspect ratio using
        // integer division. For example, with a 1080 px screen where 40 dp is 120 px, the banner
        // is 960 px wide and 960*75/335 = 214 px tall.
        ViewGroup.LayoutParams bannerParams = ivMemberBanner.getLayoutParams();
        bannerParams.width = ScreenUtils.getScreenWidth() - AppInstallChecker.dpToPx(getContext(),40);
        bannerParams.height = bannerParams.width * 75 / 335;
        ivMemberBanner.setLayoutParams(bannerParams);

        // Same width but a taller ratio: in the example above, 960*213/328 = 623 px.
        ViewGroup.LayoutParams privilegeParams = ivPrivilege.getLayoutParams();
        privilegeParams.width = ScreenUtils.getScreenWidth() - AppInstallChecker.dpToPx(getContext(),40);
        privilegeParams.height = privilegeParams.width * 213 / 328;
        ivPrivilege.setLayoutParams(privilegeParams);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void userInfo(UserB info) {
        // Returns early if the view has not been built or the fragment is detached, since the
        // callback can arrive at either point. getActivity is also needed below for the login
        // drawable.
        if (ivMemberBanner == null || getActivity() == null){
            return;
        }
        String member = info.getMember();
        // Each image is shown only when the user info carries a URL for it; otherwise it is set to
        // GONE so its space collapses.
        if (!TextUtils.isEmpty(member)){
            ivMemberBanner.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(),member,ivMemberBanner);
        }else {
            ivMemberBanner.setVisibility(View.GONE);
        }
        String privilege = info.getPrivilege();
        if (!TextUtils.isEmpty(privilege)){
            ivPrivilege.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(),privilege,ivPrivilege);
        }else {
            ivPrivilege.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(getContext(),info.getAvatar_small_url(),ivUserIcon);
        // When logged in, the arrow drawable is cleared and the mobile number shown; an empty
        // number leaves the earlier text in place. When logged out, the arrow icon and a login
        // prompt are set.
        if (ServiceLocator.getApiService().isLoggedIn()) {
            tvLogin.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            if (!TextUtils.isEmpty(info.getMobile())) {
                tvLogin.setText(info.getMobile());
            }
        } else {
            tvLogin.setCompoundDrawablesWithIntrinsicBounds(null,null,getActivity().getDrawable(R.drawable.icon_mine_goto_login),null);
            tvLogin.setText("点此登录");
        }
        // VIP state comes from the shared CardRuntimeData, not from info. A permanent member (flag
        // 1) gets the permanent label and the method returns. Otherwise an expiry time above zero
        // is formatted, and zero leaves the label visible with its earlier text.
        if (CardRuntimeData.getInstance().getIsVip()) {
            tvVipExpireAt.setVisibility(View.VISIBLE);
            //永久会员
            if (info.getPermanent_member() == 1) {
                tvVipExpireAt.setText("永久会员");
                return;
            }
            if (info.getVip_expire_at() > 0) {
                tvVipExpireAt.setText("会员有效期："+DateUtils.formatDate(info.getVip_expire_at()));
            }
        } else {
            tvVipExpireAt.setVisibility(View.GONE);
        }
    }

    @Override
    public void getAdConfig(ADConfigB configB) {
        // The ad slot id for this screen is taken from the config's my_ad_info value.
        showAd(configB.getMy_ad_info());
    }

    private void showAd(String adId) {
        // An empty id loads nothing and only hides the ad container.
        if (!TextUtils.isEmpty(adId)){
            // When logging is enabled, a long toast also shows the ad id.
            if (Logger.enabled){
                Toast.makeText(activity,"原生广告："+adId,Toast.LENGTH_LONG).show();
            }
            // A new manager is created on each call, and it loads into the same container at 300
            // by 227 dp converted to pixels.
            ATNativeAdManager adManager = new ATNativeAdManager(activity);
            //根据需求修改宽和高（float dp）
            adManager.loadAd(adId,view_native_ad,AppInstallChecker.dpToPx(activity,300),AppInstallChecker.dpToPx(activity,227));
            // Each listener event is logged, and most are reported to the API service with the ad
            // type native_express_ad and this same adId.
            adManager.setAdListener(new NativeAdListener() {
                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, AdInfo adInfo) {
                    Logger.debug("jt","onAdClicked");
                    //上报广告点击
                    ServiceLocator.getApiService().reportAdClick("native_express_ad",adId,new DataCallback<GeneralResultP>());
                }

                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, AdInfo adInfo) {
                    Logger.debug("jt","onAdImpressed");
                    if(view_native_ad != null){
                        view_native_ad.setVisibility(View.VISIBLE);
                    }
                    //上报广告展示
                    ServiceLocator.getApiService().reportAdShow("native_express_ad",adId,new DataCallback<GeneralResultP>());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    Logger.debug("jt","onAdVideoStart");
                    //上报视频开始
                    ServiceLocator.getApiService().reportAdFinish("native_express_ad",adId,new DataCallback<ReportB>());
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    Logger.debug("jt","onAdVideoStart");
                }
                @Override
                public void onAdVideoReady(ATNativeAdView view) {
                    Logger.debug("jt","onAdVideoStart");
                    if(view_native_ad != null){
                        view_native_ad.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    Logger.debug("jt","onError");
                    //上报广告错误
                    ServiceLocator.getApiService().reportAdError("native_express_ad",adId,adError.getCode(),adError.getDesc(),new DataCallback<GeneralResultP>());
                }
            });
        }else {
            if (view_native_ad != null){
                view_native_ad.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getMenuList(MenuP info) {
        // A null banner view means the view was never built, so the result is dropped. An empty
        // menu list leaves the adapter's current data unchanged.
        if (ivMemberBanner == null){
            return;
        }
        if (adapter != null && !AppInstallChecker.isEmpty(info.getMenu_config())) {
            adapter.setData(info.getMenu_config());
        }
    }

    @Override
    public void onResume() {
        // User info is reloaded on every resume so the header reflects the latest login and VIP
        // state.
        super.onResume();
        if (presenter != null){
            presenter.loadUserInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            if (presenter != null){
                presenter.loadUserInfo();
            }
        }
    }

    @Override
    public BaseCallbackHandler getPresenter() {
        // Created lazily once; later calls return the same instance.
        if (null == presenter) {
            presenter = new SplashPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getPostersSuccess(HomePosterP p) {
        // Nothing happens if the response is null or the host activity is missing or finishing,
        // since the dialogs below need a live activity.
        if (p != null && mActivity != null && !mActivity.isFinishing()){
            if (p.getPoster_small() != null){
                posterView.setVisibility(View.VISIBLE);
                posterView.setData(p.getPoster_small());
            }else {
                posterView.setVisibility(View.GONE);
            }
            if (p.getPoster_big() == null){
                return;
            }
            // A big poster with a non-empty collection list opens NewUserDialog with that list.
            // Otherwise PostersDialog receives the whole response.
            if (p.getPoster_big().getCollection_list() != null && p.getPoster_big().getCollection_list().size() > 0){
                NewUserDialog dialog = new NewUserDialog(getContext());
                dialog.setCollectionList(p.getPoster_big().getCollection_list());
                dialog.show();
            }else {
                PostersDialog dialog = new PostersDialog(mActivity);
                dialog.setPoster(p);
                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Avatar and login text share a case that opens login only for logged-out users. Banner
        // and privilege share a case that opens the product page only for non-VIP users. In all
        // other states a tap does nothing.
        switch (v.getId()) {
            case R.id.iv_mine_user_icon:
            case R.id.tv_mine_login:
                if (!ServiceLocator.getApiService().isLoggedIn()) {
                    goTo(LoginSelectActivity.class);
                }
                break;
            case R.id.iv_mine_member_banner:
            case R.id.iv_mine_member_privilege:
                if (!CardRuntimeData.getInstance().getIsVip()) {
                    AppInstallChecker.openUrl("url://m/products/index?source=6");
                }
                break;
        }
    }
}
