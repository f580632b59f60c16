/*
 * Gives expandable-list activities a shared title bar, toasts, a confirm dialog and a
 * network-recovery poll. Most title bar views (left and right text, left and right icons, their
 * click areas) are looked up by id the first time a setter needs them, and most setters do nothing
 * if the layout lacks the view. The centre title is bound in setupContentView. Network handling
 * starts in netUnable, which asks the presenter from createPresenter whether the network is up. If
 * it is not, it shows a dialog whose positive button opens settings and starts scheduleNetCheck,
 * which polls on a Handler until the network returns or the retry limit is hit. The base
 * createPresenter returns null, so netUnable returns at once and each poll tick does nothing
 * unless a subclass overrides it.
 */
package com.app.baseproduct.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import lib.core.controller.AppComponent;
import lib.core.presenter.BaseCallbackHandler;
import framework.core.dialog.DialogCallback;
import lib.core.ui.ToastHelper;

import com.app.baseproduct.R;
import com.app.model.RuntimeData;

/**
 * 描述：简单Activity 实现一些常用的方法
 */
public abstract class SimpleCoreExpandableListActivity extends CoreExpandableListActivity
{

    /**
     * Container of the title bar (layout_title), cached on first use by the two background
     * setters.
     */
    public View titleLayout = null;

    public TextView topLeftText = null;

    public TextView topRightText = null;

    public ImageView topLeftIcon = null;

    public ImageView topRightIcon = null;

    /**
     * Wider click area view_top_left; the left text and left icon share it, and it gets the same
     * listener as whichever of them was set.
     */
    public View topLeftClickView = null;

    public View topRightClickView = null;

    public TextView centerTitleText = null;

    /**
     * 检查手机网络是否可用的Handler
     */
    public Handler retryHandler = null;

    /**
     * Created once, on the first scheduleNetCheck, and reused afterwards, so it keeps the toastId
     * and maxRetry of that first call until onDestroy clears it.
     */
    public Runnable retryRunnable = null;

    /**
     * Failed checks in the current polling chain; stopRetry puts it back to 0.
     */
    public int retryCount = 0;

    /**
     * 停止开启网络检查
     */
    private void stopRetry()
    {
        // Removes only posts still waiting in the queue; a run already in progress is not
        // interrupted.
        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
        }
        retryCount = 0;
    }

    /**
     * 初始化检查网络的Handler
     */
    private void initRetryHandler()
    {
        // Cancels any waiting check and resets the count first, so a second scheduleNetCheck
        // restarts the chain instead of running two in parallel.
        stopRetry();
        if (retryHandler == null) {
            // The no-argument Handler binds to the calling thread's Looper, so polling must be
            // started from a thread that has one, normally the main thread.
            retryHandler = new Handler();
        }
    }

    /**
     * 设置当前activity的状态栏为沉浸式
     */
    public void setTranslucentStatusBar()
    {
        // The translucent status flag exists from KitKat (API 19); older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    /**
     * 设置中间的标题
     */
    public void setCenterTitleText(String txt)
    {
        if (centerTitleText != null)
            centerTitleText.setText(txt);
    }

    /**
     * 设置右部标签内容
     *
     * @param labelId 内容字符串Id
     */
    public void setTopRightText(int labelId)
    {
        // Resolves the string through getStringById and sets it without a click listener.
        setTopRightText(getStringById(labelId));
    }

    /**
     * 设置中间的标题背景
     *
     * @param res resId
     */
    public void setCenterBackground(int res)
    {
        if (centerTitleText != null) {
            centerTitleText.setBackgroundResource(res);
        }
    }

    public void setTitleLayoutBackgroundColor(int color)
    {
        // The title layout is looked up lazily, so these setters work even before setupContentView
        // has run.
        if (titleLayout == null)
        {
            // If the layout has no layout_title, the field stays null and both background setters
            // do nothing.
            titleLayout = findViewById(R.id.layout_title);
        }
        if (titleLayout != null)
        {
            titleLayout.setBackgroundColor(color);
        }
    }

    public void setTitleLayoutBackground(int resId)
    {
        if (titleLayout == null)
        {
            titleLayout = findViewById(R.id.layout_title);
        }
        if (titleLayout != null)
        {
            titleLayout.setBackgroundResource(resId);
        }
    }

    /**
     * 打开无线设置
     */
    @Override
    public void openWirelessSettings()
    {
        Intent i;
        // Above Gingerbread MR1 the public wireless settings action is used. Older versions
        // address the settings app's WirelessSettings component directly with a VIEW action.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            i = new Intent(
                    Settings.ACTION_WIRELESS_SETTINGS);
        }
        else
        {
            i = new Intent();
            i.setComponent(new ComponentName(
                    "com.android.settings",
                    "com.android.settings.WirelessSettings"));
            i.setAction("android.intent.action.VIEW");
        }
        startActivity(i);
    }

    /**
     * 开启网络设置
     */
    public void netUnable()
    {
        // A null presenter (the base behaviour) means no network handling at all.
        BaseCallbackHandler callback = createPresenter();
        if (callback == null)
            return;

        // Progress is dismissed and the dialog shown only when the presenter reports no network.
        if (callback.isNetAvailable())
            return;

        dismissProgress();
        showConfirmDialog(R.string.dialog_title_err_net, R.string.net_unable, R.string.btn_open_net, R.string.btn_open_net_cancel, this, new DialogCallback()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // 0 is the positive button; showConfirmDialog maps the positive button to 0 and
                // the negative one to 1.
                if (which == 0)
                {
                    createPresenter().openNetSettings();
                    // Polls up to 10 times. Checks run at 0, 1.2, 2.4 … 10.8 s, and the tenth
                    // failure ends the chain with the settings dialog.
                    scheduleNetCheck(R.string.net_unable_opening_net, 10);
                }
            }
        });

    }

    /**
     * 开启网络Toast，不做界面跳转
     */
    public void netUnablePrompt()
    {
        // Only a toast: no dialog and no settings screen.
        dismissProgress();
        showToast(R.string.net_unable_prompt);
    }

    /**
     * 获取右部文本布局
     */
    public TextView getTopRightText()
    {
        return topRightText;
    }

    @Override
    public void onDestroy()
    {
        // Pending checks are removed after super so the runnable cannot fire on a destroyed
        // activity and touch its views.
        super.onDestroy();
        stopRetry();
        titleLayout = null;
        topLeftText = null;
        topRightText = null;
        topLeftClickView = null;
        topRightClickView = null;
        centerTitleText = null;
        // With the handler and runnable cleared, a later scheduleNetCheck builds new ones with
        // fresh toastId and maxRetry.
        retryHandler = null;
        retryRunnable = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every return to the foreground, not only the first.
        AppComponent.refreshState();
    }

    //开启定时检查手机网络是否为可用的
    public void scheduleNetCheck(final int toastId, final int maxRetry)
    {
        initRetryHandler();

        // Later calls skip this block, so their toastId and maxRetry arguments are ignored while
        // the first runnable exists.
        if (retryRunnable == null)
        {
            retryRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // With a null presenter the tick ends without reposting, so polling stops
                    // silently and the count is kept.
                    BaseCallbackHandler callback = createPresenter();
                    if (callback != null)
                    {
                        if (callback.isNetAvailable())
                        {
                            // Stops before the toast and onNetRecovered, so a hook that starts a
                            // new check begins from a count of 0.
                            stopRetry();
                            showToast(R.string.net_unable_open_net_success);
                            onNetRecovered();
                        }
                        else
                        {
                            retryCount++;

                            // With maxRetry 10, the tenth failed tick makes retryCount 10 and ends
                            // polling; ticks 1–9 toast and repost.
                            if (retryCount >= maxRetry)
                            {
                                stopRetry();
                                // Any progress indicator is removed before the error dialog
                                // appears.
                                dismissProgress();

                                // show alert view: net unable
                                showConfirmDialog(
                                        R.string.dialog_title_err_net,
                                        R.string.net_unable_prompt,
                                        R.string.net_unable_open_netsetting,
                                        R.string.btn_open_net_cancel,
                                        SimpleCoreExpandableListActivity.this,
                                        new DialogCallback()
                                        {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which)
                                            {
                                                dialog.dismiss();
                                                if (which == 0)
                                                {
                                                    // open net setting
                                                    openWirelessSettings();
                                                }
                                            }
                                        });
                            }
                            else
                            {
                                showToast(toastId);
                                // `this` is the anonymous Runnable, so the same instance is
                                // reposted to run again after 1200 ms.
                                retryHandler.postDelayed(this, 1200);
                            }
                        }
                    }
                }
            };
        }

        // start check
        retryHandler.postDelayed(retryRunnable, 0);
    }

    //a hook method
    @Override
    public BaseCallbackHandler createPresenter()
    {
        // Hook for subclasses; returning null here disables netUnable and makes each poll tick a
        // no-op.
        return null;
    }

    /**
     * Empty hook for subclasses to load their data.
     */
    public void startRequestData()
    {

    }

    /**
     * Called after a successful check, once polling has been stopped and the success toast shown.
     */
    public void onNetRecovered()
    {

    }

    /**
     * 获取右部标签的背景
     */
    public Drawable getTopRightBackground()
    {
        return (topRightText != null) ? topRightText.getBackground() : null;
    }

    /**
     * 获取左部标签的背景
     */
    public Drawable getTopLeftBackground()
    {
        return (topLeftText != null) ? topLeftText.getBackground() : null;
    }

    /**
     * 获取中间标题的背景
     */
    public Drawable getCenterBackground()
    {
        return (centerTitleText != null) ? centerTitleText.getBackground() : null;
    }

    /**
     * 获取右部图标布局
     */
    public ImageView getTopRightIcon()
    {
        return topRightIcon;
    }

    /**
     * 接口请求失败
     */
    public void requestDataFail(String msg)
    {
        // A null or empty message falls back to the generic request-failed string.
        dismissProgress();
        if (TextUtils.isEmpty(msg))
        {
            showToast(R.string.error_request_fail);
        }
        else
        {
            showToast(msg);
        }
    }

    /**
     * 设置标题内容，整型字符串Id
     *
     * @param resId 标题内容id
     */
    @Override
    public void setTitle(int resId)
    {
        // Writes to the custom centre title instead of the window title; does nothing when the
        // layout has no txt_top_center.
        if (centerTitleText != null)
            centerTitleText.setText(resId);
    }

    /**
     * 创建通用标题
     */
    @Override
    public void setupContentView(Bundle savedInstanceState)
    {
        // Super runs first so the content is inflated before the lookups below.
        super.setupContentView(savedInstanceState);
        View view = findViewById(R.id.txt_top_center);
        if (view != null)
        {
            centerTitleText = (TextView) view;
        }
        // The theme colour goes on the centre title only when the layout has layout_title and the
        // config holds a non-empty colour. Color.parseColor accepts forms like "#RRGGBB" and
        // throws IllegalArgumentException for strings it cannot read.
        if (findViewById(R.id.layout_title) != null && RuntimeData.getInstance().getThemeConfig() != null &&
                !TextUtils.isEmpty(RuntimeData.getInstance().getThemeConfig().getTheme().getThemeColor()))
        {
            centerTitleText.setBackgroundColor(Color.parseColor(RuntimeData.getInstance().getThemeConfig().getTheme().getThemeColor()));
        }
    }

    @Override
    public void showToast(int msgId)
    {
        // Goes through the String overload, so resource-id toasts are centred as well.
        showToast(getResources().getString(msgId));
    }

    /**
     * 显示toast
     */
    @Override
    public void showToast(String msg)
    {
        // Default toasts are centred; the -1 offsets are passed to ToastHelper as-is, as in the
        // top and bottom variants.
        showCenterToast(msg, -1, -1);
    }

    /**
     * 显示底部toast
     */
    public void showBottomToast(String msg)
    {
        showBottomToast(msg, -1, -1);
    }

    public void showBottomToast(String msg, int offsetX, int offsetY)
    {
        ToastHelper.getInstance().show(this, msg, R.layout.toast_msg, R.id.txt_toast_message, Gravity.BOTTOM, offsetX, offsetY);
    }

    /**
     * 显示顶部toast
     */
    public void showTopToast(String msg)
    {
        showTopToast(msg, -1, -1);
    }

    public void showTopToast(String msg, int offsetX, int offsetY)
    {
        ToastHelper.getInstance().show(this, msg, R.layout.toast_msg, R.id.txt_toast_message, Gravity.TOP, offsetX, offsetY);
    }

    public void showCenterToast(String msg, int offsetX, int offsetY)
    {
        ToastHelper.getInstance().show(this, msg, R.layout.toast_msg, R.id.txt_toast_message, Gravity.CENTER, offsetX, offsetY);
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it shows a dialog whose two buttons
     * each dismiss it and then call the listener: 0 for the positive button, 1 for the negative.
     * The dialog is built from the passed context.
     */
    private void showConfirmDialog(final int title, final int message, final int btnLabelId1,
                                   final int btnLabelId2, Context context, final DialogCallback listener)
    {
        if (isFinishing())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        // Not cancelable, so only the two buttons close it; back and outside taps do not.
        builder.setCancelable(false);
        builder.setPositiveButton(btnLabelId1, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Exceptions from the positive-button listener are caught and printed; the
                // negative path has no such guard.
                try
                {
                    listener.onClick(dialog, 0);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(btnLabelId2, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                listener.onClick(dialog, 1);
            }
        });

        Dialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {

            }
        });
        dialog.show();
    }

    /**
     * 设置右部文本内容（可响应点击操作）
     *
     * @param text     标签内容
     * @param listener 监听回调
     */
    public void setTopRightText(String text, View.OnClickListener listener)
    {
        // Unlike the left side, the right text is looked up again on every call instead of being
        // cached.
        this.initTopRightText();
        if (topRightText != null)
        {
            topRightText.setVisibility(View.VISIBLE);
            topRightText.setText(text);
            // A null listener leaves any listener set earlier in place. The same listener goes on
            // the click area so taps around the text also fire it.
            if (listener != null)
            {
                topRightText.setOnClickListener(listener);
                topRightClickView.setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置右部文本内容
     *
     * @param labelId  内容字符串Id
     * @param listener 点击监听回调
     */
    public void setTopRightText(int labelId, View.OnClickListener listener)
    {
        setTopRightText(getStringById(labelId), listener);
    }

    /**
     * 设置右部文本内容
     *
     * @param label 内容字符串
     */
    public void setTopRightText(String label)
    {
        setTopRightText(label, null);
    }

    /**
     * textColor is a colour resource id resolved here, and textSize is in dp. Unlike
     * setTopRightText, this dereferences topRightText directly, so the layout must contain
     * btn_top_right.
     */
    public void setTopRightTextAndStyle(int topRightText, int textColor, int textSize, View.OnClickListener onClickListener)
    {
        setTopRightText(getStringById(topRightText), onClickListener);
        this.topRightText.setTextColor(getResources().getColor(textColor));
        this.topRightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        this.topRightText.getPaint().setFakeBoldText(false);
    }

    /**
     * setTextSize(float) uses sp units, unlike the dp used in setTopRightTextAndStyle.
     */
    public void setCenterTextStyle(float textSize, boolean fakeBold)
    {
        if (centerTitleText != null)
        {
            centerTitleText.setTextSize(textSize);
            centerTitleText.getPaint().setFakeBoldText(fakeBold);
        }
    }

    /**
     * color is an already resolved ARGB value, not a resource id, and size is in sp. topRightText
     * must already be set, for example by an earlier setTopRightText.
     */
    public void setTopRightTextStyle(int color, float textSize)
    {
        this.topRightText.setTextColor(color);
        this.topRightText.setTextSize(textSize);
        this.topRightText.getPaint().setFakeBoldText(false);
    }

    /**
     * 设置右边文本标签背景
     *
     * @param resId 背景资源resID
     */
    public void setTopRightBackground(int resId)
    {
        if (topRightText != null)
            topRightText.setBackgroundResource(resId);
    }

    /**
     * Shows the back-arrow icon on the left with the given listener.
     */
    public void showTopLeftBack(View.OnClickListener listener)
    {
        setTopLeftIcon(R.mipmap.icon_title_back, listener);
    }

    /**
     * 隐藏左部标签
     */
    public void hideTopLeftText()
    {
        if (topLeftText != null)
            topLeftText.setVisibility(View.GONE);
    }

    /**
     * 隐藏右部标签
     */
    public void hideTopRightText()
    {
        if (topRightText != null)
            topRightText.setVisibility(View.GONE);
    }

    public void setTopLeftCloseIcon(View.OnClickListener listener)
    {
        setTopLeftIcon(R.mipmap.close_icon_white, listener);
    }

    public void setTopRightRefreshIcon(View.OnClickListener listener)
    {
        setTopRightIcon(R.mipmap.refresh, listener);
    }

    /**
     * 设置左边文本标签背景
     *
     * @param resId 背景资源resID
     */
    public void setTopLeftBackground(int resId)
    {
        if (topLeftText != null)
            topLeftText.setBackgroundResource(resId);
    }

    /**
     * 设置左边图标标签的图标资源
     *
     * @param resId 图标资源id
     */
    public void setTopLeftIcon(int resId, View.OnClickListener listener)
    {
        // The icon is applied as the view's background resource, not as its image source.
        initTopLeftIcon();
        if (topLeftIcon != null)
        {
            topLeftIcon.setVisibility(View.VISIBLE);
            topLeftIcon.setBackgroundResource(resId);
            if (listener != null)
            {
                topLeftIcon.setOnClickListener(listener);
                topLeftClickView.setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置右边图标标签的图标资源
     *
     * @param resId 图标资源id
     */
    public void setTopRightIcon(int resId, View.OnClickListener listener)
    {
        this.initTopRightIcon();
        if (topRightIcon != null)
        {
            topRightIcon.setVisibility(View.VISIBLE);
            topRightIcon.setBackgroundResource(resId);
            if (listener != null)
            {
                topRightIcon.setOnClickListener(listener);
                topRightClickView.setOnClickListener(listener);
            }
        }
    }

    /**
     * Looks the view up once and caches it; later calls skip the lookup.
     */
    public void initTopLeftText()
    {
        if (topLeftText == null)
        {
            View topLeftView = findViewById(R.id.btn_top_left);
            if (topLeftView != null)
            {
                topLeftText = (TextView) topLeftView;
                // Same id as in initTopLeftIcon, so the text and icon share one click area.
                topLeftClickView = findViewById(R.id.view_top_left);
            }
        }
    }

    public void initTopRightText()
    {
        View topRightView = findViewById(R.id.btn_top_right);
        if (topRightView != null)
        {
            topRightText = (TextView) topRightView;
            topRightClickView = findViewById(R.id.view_top_right);
        }
    }

    public void initTopLeftIcon()
    {
        if (topLeftIcon == null)
        {
            View topLeftView = findViewById(R.id.iv_top_left);
            if (topLeftView != null)
            {
                topLeftIcon = (ImageView) topLeftView;
                topLeftClickView = findViewById(R.id.view_top_left);
            }
        }
    }

    /**
     * Like initTopRightText, this runs the lookup on every call.
     */
    public void initTopRightIcon()
    {
        View topRightView = findViewById(R.id.iv_top_right);
        if (topRightView != null)
        {
            topRightIcon = (ImageView) topRightView;
            topRightClickView = findViewById(R.id.view_top_right);
        }
    }

    /**
     * 设置左部文本内容（可响应点击操作）
     *
     * @param text     标签内容
     * @param listener 监听回调
     */
    public void setTopLeftText(String text, View.OnClickListener listener)
    {
        // A null listener keeps any listener set earlier; otherwise the click area gets the same
        // listener as the text.
        initTopLeftText();
        if (topLeftText != null)
        {
            topLeftText.setVisibility(View.VISIBLE);
            topLeftText.setText(text);
            if (listener != null)
            {
                topLeftText.setOnClickListener(listener);
                topLeftClickView.setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置左部文本内容（可响应点击操作）
     *
     * @param labelId  内容字符串Id
     * @param listener 监听回调
     */
    public void setTopLeftText(int labelId, View.OnClickListener listener)
    {
        setTopLeftText(getStringById(labelId), listener);
    }

    /**
     * 设置左部文本内容
     *
     * @param label 内容字符串
     */
    public void setTopLeftText(String label)
    {
        setTopLeftText(label, null);
    }

    /**
     * Static bridge that lets outside code reach the private showConfirmDialog through an explicit
     * instance.
     */
    public static void showConfirmDialog(SimpleCoreExpandableListActivity ac, int titleResId, int messageResId, int leftBtnResId, int rightBtnResId, Context context, DialogCallback listener)
    {
        ac.showConfirmDialog(titleResId, messageResId, leftBtnResId, rightBtnResId, context, listener);

    }

    public static int getRetryCount(SimpleCoreExpandableListActivity ac)
    {
        return ac.retryCount;
    }

    /**
     * Post-increment returns the old value: a count of 2 returns 2 and leaves the field at 3.
     */
    public static int incrementRetryCount(SimpleCoreExpandableListActivity ac)
    {
        return ac.retryCount++;
    }

    public static Handler getRetryHandler(SimpleCoreExpandableListActivity ac)
    {
        return ac.retryHandler;
    }

    /**
     * Static bridge to the private stopRetry: clears waiting checks and resets the count.
     */
    public static void stopRetry(SimpleCoreExpandableListActivity ac)
    {
        ac.stopRetry();
    }
}
