/*
 * Base fragment that requires a BaseActivity host and turns setUserVisibleHint and onViewCreated
 * into two hooks, onFragmentFirstVisible and onFragmentVisibleChange, so subclasses can load
 * lazily in paged layouts. Both callbacks share the flags isFirstVisible and isFragmentVisible and
 * the field rootView. Whichever callback runs once the view exists fires the hooks, and
 * initVariable resets the flags on create and destroy. It also implements the Navigator progress
 * and request callbacks, showing a loading dialog only while the fragment is attached and hiding
 * it when a request finishes or fails.
 */
package com.app.baseproduct.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import lib.core.product.iview.Navigator;
import lib.core.base.util.AppInstallChecker;
import lib.core.app.util.ReleaseHelper;

import com.app.baseproduct.R;
import com.app.baseproduct.activity.BaseActivity;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.RuntimeData;

/**
 * Fragment 基类。
 */
public abstract class BaseFragment extends SimpleCoreFragment implements Navigator {

    public static final String TAG = BaseFragment.class.getSimpleName();

    // 当前是否对用户可见
    public boolean isFragmentVisible;
    // 是否尚未首次可见
    public boolean isFirstVisible;
    // 是否复用之前的 view
    public boolean isReuseView;

    public View rootView;
    public BaseActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        this.mActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        //重置实例状态
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
        isReuseView = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the flags here means an instance that is created again reports first-visible
        // again; the fragment is then handed to ReleaseHelper.
        initVariable();
        ReleaseHelper.getInstance().release(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setStateBarTop(final View viewTop) {
        if (this.getContext() == null) {
            return;
        }
        // The view gets full width, a height of 1 dp and a top margin equal to the status bar
        // height, so it sits just below the status bar; the parameters are RelativeLayout ones.
        int statusBarHeight = AppInstallChecker.getStatusBarHeight(this.getContext());
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppInstallChecker.dpToPx(this.getContext(), 1.0F));
        layoutParam.setMargins(0, statusBarHeight, 0, 0);
        viewTop.setLayoutParams(layoutParam);
    }

    /**
     * setUserVisibleHint()在onCreateView()之前调用的
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // view没有创建直接返回
        if (rootView == null) {
            return;
        }
        //第一次可见时触发
        if (isFirstVisible && getUserVisibleHint()) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }

        // Each call with true fires onFragmentVisibleChange(true), even when the fragment is
        // already marked visible.
        if (getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }

        // A hide is reported only when the fragment had been marked visible, so a false hint on a
        // page that was never shown fires nothing.
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the first view after creation is stored. For example, if the hint was true before
        // the view existed, setUserVisibleHint returned early, and here onFragmentFirstVisible
        // runs and then onFragmentVisibleChange(true).
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFragmentFirstVisible();
                    isFirstVisible = false;
                }
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }
        }
        //只有当原来的view不为null时，才重用原来的view。
        if (isReuseView && rootView != null) {
            view = rootView;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns null when the fragment has no activity or the host is not a BaseActivity, so callers
     * must check the result.
     */
    public BaseActivity getBaseActivity() {
        FragmentActivity pActivity = getActivity();
        if (pActivity instanceof BaseActivity) {
            return (BaseActivity) pActivity;
        }
        return null;
    }

    //重用view
    public void reuseView(boolean isReuse) {
        this.isReuseView = isReuse;
    }

    /**
     * @return 当前 Fragment 是否对用户可见
     */
    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /**
     * view 创建完成后首次对用户可见时调用
     */
    public void onFragmentFirstVisible() {
    }

    /**
     * view 创建完成后可见状态变化时调用
     */
    public void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void showProgress(String message) {
        // Unlike the two-argument overload, this one shows the dialog without checking that the
        // fragment is added or that the activity is still alive.
        showProcess(message, R.layout.process_dialog_ios, true);
    }

    @Override
    public void showProgress(String message, boolean isOnkeyCheck) {
        if (getBaseActivity() != null && isAdded()
                && !getBaseActivity().isFinishing() && !getBaseActivity().isDestroyed()) {
            showProcess(message, R.layout.process_dialog_ios, isOnkeyCheck);
        }
    }

    @Override
    public void startRequestData() {
        // No loading dialog is shown while no server URL is set or while the fragment is not
        // attached.
        if (isAdded() && !TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl())) {
            this.showProgress(R.string.txt_loading, false);
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        this.hideProgress();
    }

    @Override
    public void requestDataFail(String message) {
        // An empty message shows no toast, but requestDataFinish runs in every case, so the
        // loading dialog is hidden even on failure.
        if (!TextUtils.isEmpty(message) && isAdded()) {
            this.showToast(message);
        }
        this.requestDataFinish();
    }
}
