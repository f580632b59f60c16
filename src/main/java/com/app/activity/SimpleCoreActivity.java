/*
 * Base activity that manages a shared title bar and network-loss handling for its subclasses.
 * Title-bar views are looked up by id on demand through the load methods and kept in public
 * fields, and the setters show them, set text or images and attach click listeners. When
 * getPresenter returns a presenter that reports no network, netUnable asks the user to open
 * settings, and accepting starts a timer that re-checks the network every 1200 ms on a Handler,
 * calling netCanUse once it returns or asking again after the tick limit. The timer state
 * (handler, runnable, timerCount) is shared by initTimer, cancelTimer and the polling runnable,
 * and onDestroy clears it. All toasts go through ToastHelper with one custom layout and differ
 * only in gravity.
 */
package com.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import lib.core.controller.AppComponent;
import lib.core.presenter.BaseCallbackHandler;
import framework.core.dialog.DialogCallback;
import lib.core.ui.ToastHelper;

import com.app.core.R;
import com.app.model.RuntimeData;

/**
 * 针对公司app的特殊封装
 *
 * 一般都包含顶部导航button部分
 */
@SuppressLint("Override")
public abstract class SimpleCoreActivity extends CoreActivity {

    /**
     * Container of the title bar, looked up lazily by setTitleBackgroundColor and
     * setTitleBackgroundResource; it stays null until one of them runs.
     */
    public View viewTitle = null;
    public TextView btnLeft = null;
    public TextView btnRight = null;
    public ImageView ivLeft = null;
    public ImageView ivRight = null;
    /**
     * Shared by loadLeftButton and loadLeftImageView, so whichever loads last sets it; both look
     * up the same id.
     */
    public View viewLeft = null;
    public View viewRight = null;
    public TextView txtTitle = null;
    /**
     * Timer state for the network polling in showToast(int, int): handler runs runnable, and
     * timerCount counts ticks without a connection.
     */
    public Handler handler = null;
    public Runnable runnable = null;
    public int timerCount = 0;

    /**
     * Removing the callbacks stops a pending tick from running; resetting timerCount lets the next
     * polling run start again from zero.
     */
    private void cancelTimer() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        timerCount = 0;
    }
    /**
     *  在此处处理网络问题，网络不可用是否继续还是停止等待！
     */
    @Override
    public BaseCallbackHandler getPresenter() {
        // With the null returned here, netUnable and the polling runnable do nothing; a subclass
        // must return a presenter to enable them.
        return null;
    }

    /**
     * 提供了网络可用时开始执行动作
     *
     * 范例：网络取得请求，网络初始化动作
     */
    public void startRequestData() {
    }

    /**
     * 提供网络不可用时一些提示方式范围<br/>
     * 例如显示等待框处理
     */
    public void netUnable() {
        // Nothing is shown while the presenter reports the network as available or when there is
        // no presenter.
        BaseCallbackHandler presenter = this.getPresenter();
        if (presenter != null) {
            if (!presenter.isNetAvailable()) {
                this.hideProgress();
                /*
                 * 弹出询问框，用户选择去打开网络或者取消
                 */
                openNetSettingDialog(R.string.dialog_title_err_net, R.string.net_unable,
                        R.string.btn_open_net, R.string.btn_open_net_cancel, this, new DialogCallback() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 0 is what openNetSettingDialog passes for the positive button. After
                        // settings open, polling starts with a limit of 10 ticks.
                        if (which == 0) {
                            // 打开了网络配置页面
                            getPresenter().openNetSettings();
                            showToast(R.string.net_unable_opening_net, 10);
                        }
                    }
                });
            }
        }
    }

    /**
     * Unlike netUnable, this offers no dialog: it only hides the progress indicator and shows a
     * toast.
     */
    public void netUnablePrompt() {
        this.hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    /**
     * 提供网络可用时开始执行动作，类似于startRequestData
     *
     * 范例：网络初始化动作，网络取得请求。
     */
    public void netCanUse() {

    }

    private void openNetSettingDialog(int titleid, int msgid, int positiveid, int Negativeid, Context mContext,
                                      final DialogCallback callback) {
        // A dialog is not built for an activity that is already finishing, so the callback never
        // runs in that case.
        if (this.isFinishing()) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setMessage(msgid);
        dialog.setTitle(titleid);
        // Not cancelable, so back or an outside tap cannot close it; the user must press one of
        // the two buttons.
        dialog.setCancelable(false);
        dialog.setPositiveButton(positiveid, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                try {
                    // The positive path reports 0 and catches any exception from the callback; the
                    // negative path reports 1 and lets exceptions propagate.
                    callback.onClick(dialog, 0);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

        dialog.setNegativeButton(Negativeid, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                callback.onClick(dialog, 1);
            }
        });
        AlertDialog dlg = dialog.create();
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dlg.show();
    }

    @Override
    public void openNetSetting() {
        // Above API 10 the system wireless-settings action is used. On API 10 and below a plain
        // intent gets an explicit settings component in the next block.
        Intent intent = (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) ? new Intent(Settings.ACTION_WIRELESS_SETTINGS) : new Intent();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setAction(Intent.ACTION_VIEW).setComponent(comp);
        }
        startActivity(intent);
    }

    private void initTimer() {
        // Cancelling first and clearing the runnable makes each showToast(int, int) call replace
        // any polling already in progress.
        this.cancelTimer();
        runnable = null;
        // The no-argument Handler binds to the calling thread's Looper, so polling must be started
        // from a thread that has one, such as the main thread.
        if (handler == null) {
            handler = new Handler();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppComponent.refreshState();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        View titleView = findViewById(R.id.txt_top_center);
        if (titleView != null) {
            txtTitle = (TextView) titleView;
        }
        // The theme colour is applied to the centre title text, not the layout_title container;
        // the container's presence only gates it. Color.parseColor accepts forms such as "#FF5722"
        // and throws IllegalArgumentException on text it cannot parse.
        if (findViewById(R.id.layout_title) != null) {
            if(RuntimeData.getInstance().getThemeConfig() != null && !TextUtils.isEmpty(RuntimeData.getInstance().getThemeConfig().getTheme().getThemeColor()) ) {
                txtTitle.setBackgroundColor(Color.parseColor(RuntimeData.getInstance().getThemeConfig().getTheme()
                        .getThemeColor()));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before handler is nulled, so no pending tick can fire on a
        // destroyed activity.
        this.cancelTimer();
        viewTitle = null;
        btnLeft = null;
        btnRight = null;
        viewLeft = null;
        viewRight = null;
        txtTitle = null;
        handler = null;
        runnable = null;
    }

    public TextView getBtnRight() {
        return btnRight;
    }

    public ImageView getIvRight() {
        return this.ivRight;
    }

    /**
     * 取得左button背景Drawable(类似button.getBackground())
     */
    public Drawable getLeftBackgroudDrawable() {
        if (btnLeft != null) {
            return btnLeft.getBackground();
        }
        return null;
    }

    /**
     * 取得右button背景Drawable(类似button.getBackground())
     */
    public Drawable getRightBackgroudDrawable() {
        if (btnRight != null) {
            return btnRight.getBackground();
        }
        return null;
    }

    /**
     * 取得中间背景Drawable(类似button.getBackground())
     */
    public Drawable getTitleBackgroudDrawable() {
        if (txtTitle != null) {
            return txtTitle.getBackground();
        }
        return null;
    }

    public void hiddenLeft() {
        if (btnLeft != null) {
            btnLeft.setVisibility(View.GONE);
        }
    }

    public void hiddenRight() {
        if (btnRight != null) {
            btnRight.setVisibility(View.GONE);
        }
    }

    public void loadLeftButton() {
        // The lookup happens only once; after btnLeft is cached, later calls leave it and viewLeft
        // untouched.
        if (btnLeft == null) {
            View left = this.findViewById(R.id.btn_top_left);
            if (left != null) {
                btnLeft = (TextView) left;
                this.viewLeft = findViewById(R.id.view_top_left);
            }
        }
    }

    public void loadLeftImageView() {
        if (ivLeft == null) {
            View left = this.findViewById(R.id.iv_top_left);
            if (left != null) {
                ivLeft = (ImageView) left;
                this.viewLeft = findViewById(R.id.view_top_left);
            }
        }
    }

    public void loadRightButton() {

        // Unlike the left-side loaders, this looks the view up on every call, with no cache check.
        View right = this.findViewById(R.id.btn_top_right);
        if (right != null) {
            btnRight = (TextView) right;
            this.viewRight = findViewById(R.id.view_top_right);
        }
    }

    public void loadRightImageView() {
        View right = this.findViewById(R.id.iv_top_right);
        if (right != null) {
            ivRight = (ImageView) right;
            this.viewRight = findViewById(R.id.view_top_right);
        }
    }

    public void requestDataFail(String message) {
        this.hideProgress();
        if (TextUtils.isEmpty(message)) {
            showToast(R.string.error_request_fail);
        } else {
            showToast(message);
        }
    }

    /**
     * 调节左button的背景
     */
    public void setLeftBackgroudResourceId(int resid) {
        if (btnLeft != null) {
            btnLeft.setBackgroundResource(resid);
        }

    }

    public void setLeftPic(int resid, View.OnClickListener l) {
        this.loadLeftImageView();
        if (this.ivLeft != null) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(resid);
            // A null listener keeps any listener set earlier instead of clearing it.
            if (l != null) {
                ivLeft.setOnClickListener(l);
            }
        }
    }

    public void setLeftText(int id) {
        setLeftText(getResString(id));
    }

    public void setLeftText(int id, View.OnClickListener l) {
        this.setLeftText(getResString(id), l);
    }

    public void setLeftText(String content) {
        this.setLeftText(content, null);
    }

    public void setLeftText(String content, View.OnClickListener l) {
        loadLeftButton();
        if (btnLeft != null) {
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setText(content);
            if (l != null) {
                btnLeft.setOnClickListener(l);
            }
        }
    }

    /**
     * 调节右button的背景
     */
    public void setRightBackgroudResourceId(int resid) {
        if (btnRight != null) {
            btnRight.setBackgroundResource(resid);
        }
    }

    public void setRightPic(int resid, View.OnClickListener l) {
        this.loadRightImageView();
        if (this.ivRight != null) {
            ivRight.setVisibility(View.VISIBLE);
            // The image is set as the background, whereas setLeftPic uses setImageResource.
            ivRight.setBackgroundResource(resid);
            if (l != null) {
                ivRight.setOnClickListener(l);
                // Setting the listener on the surrounding viewRight as well makes the whole right
                // area respond to taps, not just the icon.
                viewRight.setOnClickListener(l);
            }
        }
    }

    public void setRightText(int id) {
        setRightText(getResString(id));
    }

    /**
     * color is a colour resource id resolved through getResources, and size is in dip; compare
     * setRightTextColor, which takes a raw ARGB value.
     */
    public void setRightText(int id, int color, int size, View.OnClickListener l) {
        this.setRightText(getResString(id), l);
        btnRight.setTextColor(getResources().getColor(color));
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        btnRight.getPaint().setFakeBoldText(false);
    }

    public void setRightText(int id, View.OnClickListener l) {
        this.setRightText(getResString(id), l);
    }

    public void setRightText(String content) {
        this.setRightText(content, null);
    }

    public void setRightText(String content, View.OnClickListener l) {
        loadRightButton();
        if (btnRight != null) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(content);
            if (l != null) {
                btnRight.setOnClickListener(l);
                viewRight.setOnClickListener(l);
            }
        }
    }

    public void setRightTextColor(int color, float size) {
        btnRight.setTextColor(color);
        // setTextSize(float) reads the size in sp.
        btnRight.setTextSize(size);
        btnRight.getPaint().setFakeBoldText(false);
    }

    /**
     * Only the title-bar text changes; super is not called, so the window title stays as it was.
     */
    @Override
    public void setTitle(int id) {
        if (txtTitle != null) {
            txtTitle.setText(id);
        }

    }

    public void setTitle(String title) {
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    /**
     * 调节中间标题的背景
     */
    public void setTitleBackgroudResourceId(int resid) {
        if (txtTitle != null) {
            txtTitle.setBackgroundResource(resid);
        }
    }
    /**
     * Targets the whole layout_title container, whereas setTitleBackgroudResourceId targets only
     * the centre text view.
     */
    public void setTitleBackgroundColor(int color){

        if(viewTitle == null){
            viewTitle = findViewById(R.id.layout_title);
        }
        if(viewTitle != null ){
            viewTitle.setBackgroundColor(color);
        }
    }
    public void setTitleBackgroundResource(int resid){
        if(viewTitle == null){
            viewTitle = findViewById(R.id.layout_title);
        }
        if(viewTitle != null ){
            viewTitle.setBackgroundResource(resid);
        }
    }
    public void setTitleTextSize(float size, boolean fakeBold) {
        if (txtTitle != null) {
            txtTitle.setTextSize(size);
            txtTitle.getPaint().setFakeBoldText(fakeBold);
        }

    }

    public void setTransparentStatusbar() {
        // Translucent status bar flags exist from API 19; on older versions the call does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void showLeftBack(View.OnClickListener l) {
        setLeftPic(R.drawable.icon_title_bar_back, l);
    }

    public void showLeftClose(View.OnClickListener l) {
        this.setLeftPic(R.mipmap.close_icon_white, l);
    }

    public void showRightRefresh(View.OnClickListener l) {
        setRightPic(R.mipmap.refresh, l);
    }

    @Override
    public void showToast(int resid) {
        this.showToast(getResources().getString(resid));
    }

    /**
     * Polls the network once right away, then every 1200 ms, showing msgid on each tick until the
     * network returns or the tick limit is hit. timerCount counts ticks, not seconds: with maxCount
     * = 10 the dialog appears after about 10 ticks, roughly 12 s.
     */
    public void showToast(int msgid, final int maxCount) {
        this.initTimer();
        // initTimer cleared the runnable, so this call's msgid and maxCount are captured.
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // With no presenter the runnable returns without rescheduling, so polling
                    // stops silently.
                    BaseCallbackHandler mgr = getPresenter();
                    if (mgr != null) {
                        if (mgr.isNetAvailable()) {
                            // 网络可用后提示用户
                            cancelTimer();
                            // On success the timer is cancelled before netCanUse runs, so a
                            // subclass may start a new poll from inside netCanUse.
                            showToast(R.string.net_unable_open_net_success);
                            // 网络可用的动作
                            netCanUse();
                        } else {
                            timerCount++;
                            // With maxCount = 10, ticks 1 through 9 show msgid and reschedule, and
                            // tick 10 opens the dialog. With maxCount of 1 or less, the first tick
                            // without a network opens the dialog at once.
                            if (timerCount >= maxCount) {
                                cancelTimer();
                                // Hides the repeating toast so it does not overlap the dialog.
                                cancelToast();
                                // 超时后网络仍不可用，再次询问是否打开网络设置
                                openNetSettingDialog(R.string.dialog_title_err_net,
                                        R.string.net_unable_prompt, R.string.net_unable_open_netsetting,
                                        R.string.btn_open_net_cancel, SimpleCoreActivity.this, new DialogCallback() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                if (which == 0) {
                                                    // Calls the activity's own settings intent, not the
                                                    // presenter's openNetSettings used by netUnable.
                                                    openNetSetting();
                                                }
                                            }
                                        });
                            } else {
                                showToast(msgid);
                                // Reposting this same runnable object lets cancelTimer's
                                // removeCallbacks find and remove it.
                                handler.postDelayed(this, 1200);
                            }
                        }
                    }
                }
            };
        }
        // A zero delay runs the first check on the next pass of the handler's looper rather than
        // inside this call.
        handler.postDelayed(runnable, 0);
    }

    /**
     * 弹出对将吐司提示放在底部
     */
    public void showToastBottom(String message) {
        // -1 time and margin mean the ToastHelper defaults with no vertical offset.
        this.showToastBottom(message, -1, -1);
    }

    /**
     * 弹出自定义的吐司提示
     *
     * @param message 提示内容
     * @param time    显示时间
     * @param margin  Y轴偏移值设为-1默认没有偏移
     */
    public void showToastBottom(String message, int time, int margin) {
        // Uses the same toast layout and text id as the centred and top variants; only the Gravity
        // argument differs.
        ToastHelper.getInstance().show(this, message, R.layout.toast_msg, R.id.txt_toast_message, Gravity.BOTTOM,
                time, margin);
    }

    /**
     * 弹出对将吐司提示放在顶部
     */
    public void showToastTop(String message) {
        this.showToastTop(message, -1, -1);
    }

    /**
     * 弹出自定义的吐司提示
     *
     * @param message 提示信息
     * @param time    显示时长
     * @param margin  Y轴偏移值设为-1默认没有偏移
     */
    public void showToastTop(String message, int time, int margin) {
        ToastHelper.getInstance().show(this, message, R.layout.toast_msg, R.id.txt_toast_message, Gravity.TOP, time,
                margin);
    }

    @Override
    public void showToast(String message) {
        // -1 for time and margin means the ToastHelper defaults, with no vertical offset.
        this.showToast(message, -1, -1);
    }

    /**
     * 弹出自定义的吐司提示
     *
     * @param message 消息内容
     * @param time    显示时长
     * @param margin  Y轴偏移值设为-1默认没有偏移
     */
    public void showToast(String message, int time, int margin) {
        // Both centre flags are combined so the toast sits in the middle of the screen on both
        // axes.
        ToastHelper.getInstance().show(this, message, R.layout.toast_msg, R.id.txt_toast_message, Gravity.CENTER_VERTICAL
                | Gravity.CENTER_HORIZONTAL, time, margin);
    }
}
