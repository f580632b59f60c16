/*
 * Base fragment that adds title-bar helpers, toasts and a flow for recovering from a lost network
 * connection. netUnable asks the presenter whether the network is up; if not, it hides progress
 * and shows a dialog, and confirming it has the presenter open settings and starts a countdown
 * through showToast(int, int). That countdown is a self-reposting runnable on a shared handler
 * that polls the presenter every 1.2 s, toasting until the network returns (then netCanUse runs)
 * or the tick limit is hit (then a second dialog offers openNetSetting). handler, runnable and
 * timerCount are the countdown's shared state; cancelTimer resets them and onDestroy calls it.
 * Every title-bar helper looks views up in rootView, so setRootView must run before any of them.
 */
package com.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.core.presenter.BaseCallbackHandler;
import lib.core.ui.ToastHelper;
import framework.core.dialog.DialogCallback;

import com.app.core.R;

public abstract class SimpleCoreFragment extends CoreFragment {
    /**
     * Created lazily by initTimer and then reused, so it stays null until the first countdown;
     * cancelTimer checks for that.
     */
    public Handler handler = null;
    public Runnable runnable = null;
    /**
     * Number of polls in the current countdown that found no network; cancelTimer puts it back to
     * 0.
     */
    public int timerCount = 0;
    /**
     * Set through setRootView; findViewById and the title-bar helpers use it without a null check.
     */
    public View rootView;

    /**
     * Drops any pending tick and resets the count; the null checks let it run before any countdown
     * has started.
     */
    private void cancelTimer() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }

        timerCount = 0;
    }

    /**
     * Stopping the previous countdown first means at most one runnable is ever posted on the
     * handler.
     */
    private void initTimer() {
        this.cancelTimer();
        // A new runnable is built for each countdown, with that call's message and limit.
        this.runnable = null;
        if (this.handler == null) {
            this.handler = new Handler();
        }

    }

    /**
     * Bound to the fragment's activity and skipped while that activity is finishing, so nothing is
     * shown on a screen that is closing.
     */
    private void openNetSettingDialog(int titleId, int msgId, int okId, int cancelId, final DialogCallback listener) {
        if (this.activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(msgId);
        builder.setTitle(titleId);
        // With cancel turned off, only the two buttons close the dialog; the listener gets which =
        // 0 for the positive button and 1 for the negative one, plus the dialog itself.
        builder.setCancelable(false);
        builder.setPositiveButton(okId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // An exception thrown by the positive callback is printed rather than thrown out
                // of the click handler; the negative callback has no such guard.
                try {
                    listener.onClick(dialog, 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        builder.setNegativeButton(cancelId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onClick(dialog, 1);
            }
        });

        Dialog dlg = builder.create();
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dlg.show();
    }

    /**
     * Searches only inside rootView, not the whole activity.
     */
    public View findViewById(int viewId) {
        return this.rootView.findViewById(viewId);
    }

    /**
     * Hook run by the countdown once the network is back; empty here, so subclasses override it to
     * reload.
     */
    public void netCanUse() {
    }

    /**
     * Does nothing when there is no presenter or the presenter reports the network as up.
     */
    public void netUnable() {
        BaseCallbackHandler presenter = getPresenter();
        if (presenter != null) {
            if (presenter.isNetAvailable()) {
                return;
            }

            this.hideProgress();
            openNetSettingDialog(R.string.dialog_title_err_net, R.string.net_unable, R.string.btn_open_net, R.string.btn_open_net_cancel, new DialogCallback() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button (which = 0) opens settings and starts a 10-tick
                    // countdown; the negative button just closes the dialog.
                    if (which == 0) {
                        getPresenter().openNetSettings();
                        showToast(R.string.net_unable_opening_net, 10);
                    }

                }
            });
        }

    }

    /**
     * Toast-only variant that opens no dialog and starts no countdown.
     */
    public void netUnablePrompt() {
        this.hideProgress();
        this.showToast(R.string.net_unable_prompt);
    }

    public void openNetSetting() {
        Intent intent;
        // On API levels above 10 the public wireless-settings action is used; older levels name
        // the Settings app's WirelessSettings screen directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
            intent.setAction(Intent.ACTION_VIEW);
        }

        this.startActivity(intent);
    }

    /**
     * A null or empty message falls back to the generic request-failure string.
     */
    public void requestDataFail(String message) {
        this.hideProgress();
        if (TextUtils.isEmpty(message)) {
            this.showToast(R.string.error_request_fail);
        } else {
            this.showToast(message);
        }
    }

    /**
     * The icon is set on btn_top_left but the click goes to the view_top_left container; a null
     * listener leaves the existing click handler as it was, and a missing btn_top_left changes
     * nothing.
     */
    public void setLeftPic(int resourceId, View.OnClickListener listener) {
        TextView txtLeft = (TextView) this.rootView.findViewById(R.id.btn_top_left);
        if (txtLeft != null) {
            txtLeft.setVisibility(View.VISIBLE);
            txtLeft.setBackgroundResource(resourceId);
            if (listener != null) {
                this.rootView.findViewById(R.id.view_top_left).setOnClickListener(listener);
            }
        }

    }

    /**
     * Unlike setLeftPic, the click listener is attached to the text view itself.
     */
    public void setLeftTxt(String text, View.OnClickListener listener) {
        TextView txtLeft = (TextView) this.rootView.findViewById(R.id.btn_top_left);
        if (txtLeft != null) {
            txtLeft.setVisibility(View.VISIBLE);
            txtLeft.setText(text);
            if (listener != null) {
                txtLeft.setOnClickListener(listener);
            }
        }

    }

    /**
     * Same pattern as setLeftPic: image on iv_top_right, click on the view_top_right container.
     */
    public void setRightPic(int resourceId, View.OnClickListener listener) {
        ImageView imgRight = (ImageView) this.rootView.findViewById(R.id.iv_top_right);
        if (imgRight != null) {
            imgRight.setVisibility(View.VISIBLE);
            imgRight.setBackgroundResource(resourceId);
            if (listener != null) {
                this.rootView.findViewById(R.id.view_top_right).setOnClickListener(listener);
            }
        }

    }

    public void setRightTxt(String text, View.OnClickListener listener) {
        TextView txtRight = (TextView) this.rootView.findViewById(R.id.btn_top_right);
        if (txtRight != null) {
            txtRight.setVisibility(View.VISIBLE);
            txtRight.setText(text);
            if (listener != null) {
                txtRight.setOnClickListener(listener);
            }
        }

    }

    public void setRootView(View view) {
        this.rootView = view;
    }

    /**
     * No null check here, so the layout must contain txt_top_center; the view is returned so
     * callers can style it further.
     */
    public TextView setTitle(int titleId) {
        TextView txtTitle = (TextView) this.rootView.findViewById(R.id.txt_top_center);
        txtTitle.setText(titleId);
        return txtTitle;
    }

    public TextView setTitle(String title) {
        TextView txtTitle = (TextView) this.rootView.findViewById(R.id.txt_top_center);
        txtTitle.setText(title);
        return txtTitle;
    }

    public void showLeftBack(View.OnClickListener listener) {
        this.setLeftPic(R.mipmap.icon_title_back, listener);
    }

    /**
     * Only attaches the listener; the right icon's visibility is not changed.
     */
    public void showRightClick(View.OnClickListener listener) {
        this.rootView.findViewById(R.id.view_top_right).setOnClickListener(listener);
    }

    public void showToast(String text, int time, int margin) {
        // The -1 time and margin used by the overloads below go straight to ToastHelper.
        ToastHelper.getInstance().show(activity, text, R.layout.toast_msg, R.id.txt_toast_message, Gravity.CENTER, time, margin);
    }

    @Override
    public void showToast(String text) {
        this.showToast(text, -1, -1);
    }

    @Override
    public void showToast(int textId) {
        // The text is resolved through the activity's resources, so the fragment must be attached.
        this.showToast(this.activity.getResources().getString(textId));
    }

    /**
     * Same toast as showToast(String) but anchored to the bottom of the screen.
     */
    public void showToastBottom(String text) {
        this.showToastBottom(text, -1, -1);
    }

    public void showToastBottom(String text, int time, int margin) {
        ToastHelper.getInstance().show(activity, text, R.layout.toast_msg, R.id.txt_toast_message, Gravity.BOTTOM, time, margin);
    }

    public void showToastTop(String text) {
        this.showToastTop(text, -1, -1);
    }

    /**
     * Same toast, anchored to the top of the screen.
     */
    public void showToastTop(String text, int time, int margin) {
        ToastHelper.getInstance().show(activity, text, R.layout.toast_msg, R.id.txt_toast_message, Gravity.TOP, time, margin);
    }

    // Repeats the toast every 1.2 s until the network is back or maxCount ticks have passed.
    public void showToast(final int msgId, final int maxCount) {
        this.initTimer();
        // initTimer cleared the runnable, so this call's msgId and maxCount are captured.
        if (this.runnable == null) {
            this.runnable = new Runnable() {
                @Override
                public void run() {
                    // When the presenter is null, the tick ends without reposting, so the
                    // countdown stops with its count left as it was.
                    BaseCallbackHandler presenter = getPresenter();
                    if (presenter != null) {
                        if (presenter.isNetAvailable()) {
                            // The timer is cancelled before the success toast so no queued tick
                            // can fire after recovery.
                            cancelTimer();
                            showToast(R.string.net_unable_open_net_success);
                            netCanUse();
                        } else {
                            ++timerCount;
                            // With maxCount 10 and the first tick at 0 s, tick k runs at (k-1)×1.2
                            // s, so the count reaches 10 at 10.8 s, after nine repeat toasts.
                            if (timerCount >= maxCount) {
                                cancelTimer();
                                cancelToast();
                                // Uses the overload that takes a context, with the activity passed
                                // in; it opens the dialog without checking whether the activity is
                                // finishing.
                                openNetSettingDialog(R.string.dialog_title_err_net, R.string.net_unable_prompt, R.string.net_unable_open_netsetting, R.string.btn_open_net_cancel, activity, new DialogCallback() {
                                    @Override
                                    public void onClick(DialogInterface d, int which) {
                                        if (d != null) {
                                            d.dismiss();
                                        }

                                        if (which == 0) {
                                            openNetSetting();
                                        }

                                    }
                                });
                                // Returning here skips the repost below, so the countdown ends
                                // once the dialog is open.
                                return;
                            }

                            showToast(msgId);
                            // Reposting this same runnable keeps the handle that cancelTimer's
                            // removeCallbacks needs to stop it.
                            handler.postDelayed(this, 1200L);
                        }
                    }
                }
            };
        }

        // A zero delay runs the first tick on the next pass of the message loop, not inside this
        // call.
        this.handler.postDelayed(this.runnable, 0L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running would tick on and open its dialog after the screen is gone.
        this.cancelTimer();
    }

    /**
     * Variant that builds the dialog on the given context and hands the listener null instead of
     * the dialog, which is why the countdown's callback checks d for null.
     */
    private void openNetSettingDialog(int titleId, int msgId, int okId, int cancelId, Context context, final DialogCallback listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgId);
        builder.setTitle(titleId);
        builder.setCancelable(false);
        builder.setPositiveButton(okId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                try {
                    listener.onClick(null, 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        builder.setNegativeButton(cancelId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onClick(null, 1);
            }
        });
        builder.create().show();
    }

    /**
     * Empty hook for subclasses that load data.
     */
    public void startRequestData() {

    }


}
