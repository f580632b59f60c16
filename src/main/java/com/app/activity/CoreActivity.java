/*
 * Base activity that fixes an untitled portrait window, drives an optional widget set and fragment
 * through each lifecycle, key and result callback, and keeps at most one progress dialog in its
 * slot. A static flag shared by all activities tracks moves between foreground and background and
 * reports each change to a configured service. Startup runs checkPermissions, then appStart, which
 * checks the local app.json, the network and the activation state. It may call the server to
 * activate and load templates, and ends in the startFinish hook. Dialogs and a network polling
 * timer let the user retry. Subclasses plug in through getPresenter, onCreateWidget,
 * onCreateContent, addViewAction and startFinish.
 */
package com.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import lib.core.controller.AppComponent;
import app.core.callback.DataCallback;
import lib.core.view.ActivityProvider;
import lib.core.listener.ActivityResultHandler;
import lib.core.presenter.BaseCallbackHandler;
import framework.core.dialog.DialogCallback;
import lib.core.ui.ToastHelper;
import lib.core.util.AppUtils;
import lib.base.util.CommonUtils;
import lib.core.util.FileUtils;
import lib.core.util.Logger;
import lib.core.net.NetCallback;

import com.app.core.R;
import com.app.fragment.CoreFragment;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.widget.CoreWidget;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Activity基类
 */
public abstract class CoreActivity extends AppCompatActivity implements ActivityProvider, NetCallback {
    /**
     * Set to the runtime class name at the start of onCreate.
     */
    public String TAG = "";
    /**
     * Lower-cased runtime class name, set in onCreate before any subclass hook runs.
     */
    public String XMLName = null;
    public Bundle savedInstanceState;
    /**
     * Filled from getPresenter in onBeforeCreate, handed activity results, and released and nulled
     * in onDestroy.
     */
    public BaseCallbackHandler presenter = null;
    /**
     * Single progress dialog slot: showProcess hides any previous dialog before filling it, and
     * hideProgress always leaves it null.
     */
    public ProgressDialog proDialog = null;
    public CoreWidget iWidget = null;
    /**
     * Created lazily by registerWidget; every lifecycle and key method skips it while null, and
     * onDestroy clears and nulls it.
     */
    public Set<CoreWidget> widgetSet = null;
    public ActivityResultHandler activityResult = null;
    public CoreFragment fragment;
    /**
     * Static, so shared by all activities in the process; true while the app counts as in the
     * background. It starts true, so the first onResume reports a move to the foreground.
     */
    public static boolean isBack = true;

    public static String packageName;
    /**
     * Request code used by checkPermissions and matched in onRequestPermissionsResult.
     */
    public final int PERMS_REQUEST_CODE = 20;

    public onRequestPermissionsResult onRequestPermissionInterface = null;
    /**
     * Handler, runnable and failed-check count of the network polling timer; see showOpenNetToast.
     */
    public Handler handler = null;
    public Runnable runnable = null;
    public int timerCount = 0;
    public boolean isCheckPermission = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the no-title feature must be requested before super.onCreate builds the
        // window, onBeforeCreate runs before the superclass, and the widget is made in
        // onAfterCreate only after onCreateContent has set the content.
        TAG = this.getClass().getName();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        XMLName = getClass().getName().toLowerCase();
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Calls the overridable hook, which locks portrait unless a subclass changes it.
        setRequestedOrientation();
        onCreateContent(savedInstanceState);
        onAfterCreate(savedInstanceState);
    }

    /**
     * 检测程序是否切换到后台，切换时通知服务
     */
    private void checkBack(){
        // Only a foreground-to-background move is checked here, from onStop; once the flag is
        // true, later stops do nothing until onResume clears it. Example: the user presses Home,
        // onStop finds the app in the background, flips isBack to true and sends true to the
        // service once.
        if(!isBack){
            isBack = AppUtils.isBackground(this);
            if(isBack){
                sendBackIntentToService(true);
            }
        }
        if(Logger.enabled){
            Logger.debug("back",isBack+"");
        }
    }

    /**
     * 发送前后台信息到服务
     *
     * @param isBack 后台为true
     */
    public void sendBackIntentToService(boolean isBack) {
        // After a state restore no notice is sent, since isRecovery stays true for the rest of
        // this instance's life.
        if (!isRecovery) {
            Intent intent = new Intent();

            // Without an app config or a service class there is no target, so the notice is
            // dropped.
            if (RuntimeData.getInstance().getAppConfig() == null || RuntimeData.getInstance().getAppConfig().service == null) {
                return;
            }

            intent.setClass(this, RuntimeData.getInstance().getAppConfig().service);
            intent.putExtra("back", isBack);
            // The back extra carries the direction; type 1 marks this kind of notice for the
            // service.
            intent.putExtra("type", 1);
            // startService can throw, for example when the system refuses to start a service; the
            // failure is only printed so the lifecycle callback carries on.
            try {
                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isRecovery = false;

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Marks this instance as restored and lets AppComponent rebuild app state before the
        // superclass restores views; any exception from that restore is swallowed.
        isRecovery = true;
        AppComponent.getInstance().recoverApp(this);
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
        }
    }

    public void onBeforeCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // The presenter from getPresenter is replaced by the widget's own presenter only when a
        // widget already exists at this point.
        presenter = getPresenter();
        if (iWidget != null) {
            presenter = iWidget.getPresenter();
        }
    }

    public void onAfterCreate(Bundle savedInstanceState) {
        // The widget from onCreateWidget is registered, which creates widgetSet even for a null
        // widget, then gets the launch intent; addViewAction runs last so subclasses can bind
        // views once the widget exists.
        iWidget = onCreateWidget();
        registerWidget(iWidget);
        if (iWidget != null) {
            iWidget.onCreate(getIntent());
        }
        addViewAction();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Each registered widget hears onRestart after the superclass has handled it.
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onRestart();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent is stored first, so getIntent and getParam called from widgets and the
        // fragment see it.
        setIntent(intent);
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onNewIntent(intent);
            }
        }

        // The current fragment, if one was set, also receives the new intent after the widgets.
        CoreFragment fragment = this.fragment;
        if (fragment != null) {
            fragment.onNewIntent(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelTimer stops a pending network poll so its messages do not show toasts or dialogs
        // for a destroyed activity; widgets are then destroyed and the set dropped so later
        // callbacks skip them.
        cancelTimer();
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        hideProgress();
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onDestroy();
            }
            widgetSet.clear();
            widgetSet = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelToast();
        // Analytics page tracking uses the class name from getActivityTAG, started in onResume and
        // ended here.
        MobclickAgent.onPageEnd(getActivityTAG());
        MobclickAgent.onPause(this);
        hideProgress();
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this as the current activity in RuntimeData so other code can reach it.
        RuntimeData.getInstance().setCurrentActivity(this);
        MobclickAgent.onPageStart(getActivityTAG());
        MobclickAgent.onResume(this);

        // The foreground notice is sent from a new thread: if isBack was true (first resume, or
        // after checkBack saw the app go to the background), it is cleared and false is sent once.
        new Thread() {
            public void run() {
                if(isBack){
                    isBack = false;
                    sendBackIntentToService(false);
                }
            }
        }.start();

        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onResume();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == PERMS_REQUEST_CODE) {
            // allGranted starts false for an empty result array, so that case ends in
            // storageRefuse; any single denial refuses too. Only when every permission is granted
            // does the listener hear storageAccepted, after which appStart continues startup.
            boolean allGranted = grantResults.length > 0;
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (allGranted) {
                        if (onRequestPermissionInterface != null) {
                            onRequestPermissionInterface.storageAccepted();
                        }
                        // 用户同意授权
                        appStart();
                    } else {
                        // 用户拒绝授权
                        Logger.error("6.0获取权限失败!");
                        if (onRequestPermissionInterface != null) {
                            onRequestPermissionInterface.storageRefuse();
                        }
                    }
                } else {
                    if (onRequestPermissionInterface != null) {
                        onRequestPermissionInterface.storageRefuse();
                    }
                }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // checkBack runs on every stop so that a stop that sends the app to the background
        // notifies the service.
        hideProgress();
        checkBack();
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onStop();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("devlog", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes first to the registered handler, then to the presenter; both may receive
        // the same result.
        if (this.activityResult != null) {
            activityResult.onActivityResult(requestCode, resultCode, data);
        }
        if (this.presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public <T> T getParam() {
        Intent intent = getIntent();
        // The return type is inferred at the call site, so a mismatched type fails with a
        // ClassCastException in the caller.
        return AppComponent.getInstance().getParam(intent);
    }

    /**
     * Activity退出的时候调用
     */
    @Override
    public void finish() {
        // Must run before super.finish, since hideProgress only dismisses while the activity is
        // not finishing.
        hideProgress();
        super.finish();
    }

    /**
     * 不破坏activity的onCreate生命周期,子类呈现Content的时候调用该方法
     *
     * @param savedInstanceState
     */
    public void onCreateContent(Bundle savedInstanceState) {
    }

    /**
     * 设置当前activity固定竖屏屏幕
     */
    public void setRequestedOrientation() {
        // Default orientation hook called from onCreate; override to allow other orientations.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 数据请求结束时调用
     */
    public void requestDataFinish() {
        hideProgress();
    }

    public void showProgress(String value) {
        // Non-cancelable dialog with the custom progress layout; the two-argument form passes
        // layout -1 and keeps the stock ProgressDialog look.
        showProcess(value, R.layout.layout_custom_progress_dialog, false);
    }

    public void showProgress(String value, boolean cancel) {
        showProcess(value, -1, cancel);
    }

    public void showProgress(int txtResID, boolean cancel) {
        showProgress(getResString(txtResID), cancel);
    }

    public void showProgress(int txtResID) {
        showProgress(getResString(txtResID));
    }

    public void showStartProcess(boolean show){
        if(show){
            // true shows the loading text with the iOS-style layout, cancelable; false just hides
            // the current dialog.
            showProcess(getString(R.string.txt_loading), R.layout.process_dialog_ios, true);
        }else{
            hideProgress();
        }
    }

    public void showProcess(String message, int layout, boolean cancel) {

        // Only one dialog is kept, so the old one is dismissed first; an empty or null message
        // falls back to the loading text.
        hideProgress();

        proDialog = new ProgressDialog(this);
        if (TextUtils.isEmpty(message)) {
            proDialog.setMessage(getString(R.string.txt_loading));
        } else {
            proDialog.setMessage(message);
        }
        proDialog.setCancelable(cancel);
        // The dialog is shown only while the activity is alive, otherwise proDialog holds an
        // unshown dialog. A custom layout is set after show and must contain a TextView with id
        // message, which gets the same text.
        if(!isFinishing() && !isDestroyed()){
            proDialog.show();
            if (layout > -1) {
                proDialog.setContentView(layout);
                ((TextView) proDialog.findViewById(R.id.message)).setText(TextUtils.isEmpty(message) ? getString(R.string.txt_loading) : message);
            }
        }
    }

    /**
     * 取消loadding
     */
    public void cancelProgress() {
        // Tells every widget that the user cancelled loading; onKeyUp calls this after hiding the
        // dialog.
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onCancelProgress();
            }
        }
    }

    public void hideProgress() {
        // Dismissal happens only for a showing dialog on a live activity, with errors printed when
        // logging is on; the slot is cleared in every case.
        if (proDialog != null && proDialog.isShowing()) {
            try {
                if(!isFinishing() && !isDestroyed()){
                    proDialog.dismiss();
                    proDialog = null;
                }
            }catch (Exception e){
                if(Logger.enabled){
                    e.printStackTrace();
                }
            }
        }
        proDialog = null;
    }

    /**
     * 错误时调用
     */
    public void error(String error) {
        hideProgress();
    }

    //实现Intent跳转
    public void goTo(Class<? extends Activity> cls, int requestCode) {
        // A null Form and, without a request code, -1 are passed on to AppComponent.goTo together
        // with a false flag.
        goTo(cls, null, requestCode);
    }

    public void goTo(Class<? extends Activity> cls) {
        goTo(cls, null);
    }

    public void goTo(Class<? extends Activity> cls, Form param) {
        goTo(cls,param,-1);
    }

    public void goTo(Class<? extends Activity> cls, Form param, int requestCode) {
        AppComponent.getInstance().goTo(this, cls, param, false , requestCode);
    }

    public void goToForResult(Class<? extends Activity> cls,String param ,int requestCode) {
        Intent intent = new Intent();
        // A null or empty string adds no extras; otherwise it goes into a Bundle under the key
        // param, the same key the Form overload uses.
        if (param != null && !param.equals("")) { //为空时不带参数
            Bundle bundle = new Bundle();
            bundle.putSerializable("param", param);
            intent.putExtras(bundle);
        }
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    public void goToForResult(Class<? extends Activity> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    public void goToForResult(Class<? extends Activity> cls, Form param, int requestCode) {
        Intent intent = new Intent();
        if (param != null ) { //为空时不带参数
            Bundle bundle = new Bundle();
            // putSerializable accepts the Form here, so Form is Serializable.
            bundle.putSerializable("param", param);
            intent.putExtras(bundle);
        }
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    public void netUnable(final NetCallback callback) {
        // With a network, AppComponent state is refreshed and the callback runs at once. Without
        // one, progress is hidden and a dialog offers to open the network; only the positive
        // button (index 0) acts, calling openNetwork and polling up to 10 times.
        if (AppComponent.getInstance().isNetAvailable()) {
            AppComponent.refreshState();
            if (callback != null) {
                callback.netCallback();
            }
        } else {
            hideProgress();
            this.showMessageDialog(R.string.dialog_title_err_net, R.string.net_unable, R.string.btn_open_net, R.string.btn_open_net_cancel, this, new DialogCallback() {
                @Override
                public void onClick(DialogInterface dialog, int index) {
                    dialog.dismiss();
                    switch (index) {
                        case 0:
                            AppComponent.getInstance().openNetwork();
                            showOpenNetToast(R.string.net_unable_opening_net, 10, callback);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void netCallback() {
        // The activity itself is the callback that appStart hands to netUnable, so a restored
        // network reruns startup.
        appStart();
    }

    public void showOpenNetToast(final int msgResId, final int time, final NetCallback callback) {
        // initTimer drops any earlier runnable, so the new one captures this call's message, limit
        // and callback.
        initTimer();
        if(runnable == null){
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Each run checks the network: success sends message 1 with the callback. A
                    // failure counts up; below the limit it re-posts itself 3000 ms later and
                    // sends message 3, and at the limit it sends message 2. Example with time 10
                    // from netUnable: checks run at 0, 3, up to 27 seconds, nine toasts appear,
                    // and the tenth failure at about 27 seconds opens the settings dialog.
                    if (AppComponent.getInstance().isNetAvailable()) {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = callback;
                        handler.sendMessage(message);
                    } else {
                        timerCount += 1;
                        Message message = handler.obtainMessage();
                        if (timerCount >= time) {
                            message.what = 2;
                        } else {
                            message.what = 3;
                            message.arg1 = msgResId;
                            handler.postDelayed(this, 3000);
                        }
                        handler.sendMessage(message);
                    }
                }
            };
        }

        // The first check runs at once.
        handler.postDelayed(runnable,  0);
    }

    private void initTimer(){
        cancelTimer();
        runnable = null;
        if(handler == null){
            // Created once and reused; the no-argument Handler binds to the calling thread's
            // looper, here the UI thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // Network is back: stop polling, toast success and run the stored
                        // callback.
                        case 1:
                            cancelTimer();
                            showToast(R.string.net_unable_open_net_success);
                            if(msg.obj != null && msg.obj instanceof NetCallback){
                                ((NetCallback) msg.obj).netCallback();
                            }
                            break;
                        // Limit reached: stop polling and toasts, then offer the system network
                        // settings on the positive button.
                        case 2:
                            cancelTimer();
                            cancelToast();
                            showMessageDialog(R.string.dialog_title_err_net, R.string.net_unable_prompt, R.string.net_unable_open_netsetting, R.string.btn_open_net_cancel, CoreActivity.this, new DialogCallback() {
                                @Override
                                public void onClick(DialogInterface dialog, int index) {
                                    dialog.dismiss();
                                    if (index == 0) {
                                        openNetSetting();
                                    }
                                }
                            });
                            break;
                        // Progress toast using the resource id carried in arg1.
                        case 3:
                            ToastHelper.getInstance().showToastById(CoreActivity.this, msg.arg1);
                            break;
                    }
                }
            };
        }
    }

    private void cancelTimer(){
        // Removes the pending post of the current runnable and resets the failed-check count;
        // before the handler exists only the count is reset.
        if(handler != null && runnable != null){
            handler.removeCallbacks(runnable);
        }
        timerCount = 0;
    }

    private void showMessageDialog(int titleResId , int msgResId, int positiveBtnResId, int negativeBtnResId,Context context,DialogCallback callback){
        // A negative resource id becomes an empty label, which makes the String overload leave
        // that button out.
        showMessageDialog(context.getString(titleResId),context.getString(msgResId)
                ,positiveBtnResId > -1 ? context.getString(positiveBtnResId):""
                ,negativeBtnResId > -1 ? context.getString(negativeBtnResId):""
                ,context,callback);
    }

    public void openNetSetting() {
        Intent wifiSettingsIntent;
        // Above API 10 the wireless settings action is used; older systems get an explicit
        // component of the settings app.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            wifiSettingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            wifiSettingsIntent = new Intent();
            ComponentName comp = new ComponentName(
                    "com.android.settings",
                    "com.android.settings.WirelessSettings");
            wifiSettingsIntent.setComponent(comp);
            wifiSettingsIntent.setAction(Intent.ACTION_VIEW);
        }
        this.startActivity(wifiSettingsIntent);
    }

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // A key release while a progress dialog exists is used up to close it and notify widgets.
        // Otherwise widgets, then the fragment, then the superclass get a chance, stopping at the
        // first that consumes it.
        boolean isConsume = false;
        if (proDialog != null) { //表示当前还有进度条在展示
            hideProgress();
            cancelProgress();
            isConsume = true;
        }

        if (!isConsume) {
            isConsume = onKeyUpWidget(keyCode, event);
        }

        if (!isConsume && fragment != null) {
            isConsume = fragment.onKeyUpWidget(keyCode, event);
        }
        if (!isConsume) {
            return super.onKeyUp(keyCode, event);
        } else {
            return isConsume;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Key presses go to widgets, then the fragment, then the superclass, stopping at the first
        // that consumes it.
        boolean isConsume = onKeyDownWidget(keyCode, event);
        if (!isConsume && fragment != null) {
            isConsume = fragment.onKeyDownWidget(keyCode, event);
        }
        if (!isConsume) {
            return super.onKeyDown(keyCode, event);
        } else {
            return isConsume;
        }
    }

    public boolean onKeyUpWidget(int keyCode, KeyEvent event) {
        if (widgetSet == null) {
            return false;
        }
        boolean isConsume = false;
        // Every widget gets the event even after one has consumed it, and the result is true if
        // any did. HashSet order is unspecified, so no widget has priority.
        for (CoreWidget widget : widgetSet) {
            if (isConsume) {
                widget.onKeyUp(keyCode, event);
            } else {
                isConsume = widget.onKeyUp(keyCode, event);
            }
        }
        return isConsume;
    }

    public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        if (widgetSet == null) {
            return false;
        }
        boolean isConsume = false;
        for (CoreWidget widget : widgetSet) {
            if (isConsume) {
                widget.onKeyDown(keyCode, event);
            } else {
                isConsume = widget.onKeyDown(keyCode, event);
            }
        }
        return isConsume;
    }

    //实现Toast显示
    public void showToast(int msgResId) {
        // Resolves the text through getResString, which subclasses may override.
        showToast(getResString(msgResId));
    }

    public void showToast(String msg) {
        // ToastHelper is a shared instance; cancelToast, called from onPause, clears what it
        // shows.
        ToastHelper.getInstance().showToast(this, msg);
    }

    public void cancelToast() {
        ToastHelper.getInstance().cancel();
    }

    public String getActivityTAG() {
        return this.getClass().getName();
    }

    public String getResString(int id) {
        return getString(id);
    }

    public void setPresenter(BaseCallbackHandler presenter) {
        this.presenter = presenter;
    }

    /**
     * Default is no presenter; subclasses override this so one is set in onBeforeCreate.
     */
    public BaseCallbackHandler getPresenter() {
        return null;
    }

    /**
     * Default is no widget; override to supply the widget that onAfterCreate registers.
     */
    public CoreWidget onCreateWidget() {
        return null;
    }

    public void registerWidget(CoreWidget widget) {
        if (widgetSet == null) {
            widgetSet = new HashSet<>();
        }
        // Null widgets are skipped, and a widget already present is not added again.
        if (widget != null && !widgetSet.contains(widget)) {
            widgetSet.add(widget);
        }
    }

    public void addViewAction() {

    }

    public CoreFragment getFragment() {
        return fragment;
    }

    public void setFragment(CoreFragment fragment) {
        this.fragment = fragment;
        if (this.fragment != null) {
            // Links the fragment back to this activity; onNewIntent and key handling also forward
            // to it.
            this.fragment.setFragmentView(this);
        }
    }

    public ActivityResultHandler getActivityResult() {
        return activityResult;
    }

    public void setActivityResult(ActivityResultHandler activityResult) {
        this.activityResult = activityResult;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Hook called when startup ends, with the activation flag; empty by default.
     */
    public void startFinish(boolean isAct) {
    }


    public void appStart(){
        // The push manager is initialized on each appStart run, retries included; its debug output
        // is routed to Logger only when logging is on.
        PushManager.getInstance().initialize(this);

        if(Logger.enabled){
            PushManager.getInstance().setDebugLogger(CoreActivity.this, getUi -> Logger.info("getUi---->"+getUi));   //setDebugLogger(..）为第三方自定义的Log输出的方法
        }
        // With dynamic tabs from a zip, a missing app.json resets the theme version to "0". One
        // that exists but cannot be read is deleted and appStart runs again, so the second pass
        // takes the missing-file branch and continues.
        if(RuntimeData.getInstance().getAppConfig().isDynamicTab()  && RuntimeData.getInstance().getAppConfig().isUseZip() ){
            if(!FileUtils.exists(CommonUtils.getRootPath() + "/dist/app.json")){
                RuntimeData.getInstance().setThemeVersion("0");
            } else if (AppUtils.readAppJson() == null) {
                showProgress(R.string.the_data_is_being_parsed);
                // 读不出的 app.json 删掉，再来一次时按缺少处理
                new java.io.File(CommonUtils.getRootPath() + "/dist/app.json").delete();
                appStart();
                return;
            }
        }

        /*检测网络连接是否可用*/
        if(RuntimeData.getInstance().isNetUsable){
            // With a usable network, an activated app goes straight to getTemplate(true);
            // otherwise initApp activates it. A null or error result leads to the retry-or-exit
            // dialog. Success marks the app activated, stores the session id and stable version,
            // then calls getTemplate(false).
            if (RuntimeData.getInstance().isAct()) {
                getTemplate(true);
            } else {
                AppComponent.getInstance().initApp(new DataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP result) {
                        if(result != null){
                            if(!result.isErrorNone()){
                                showMessagenetUnale(result.getError_reason());
                            } else {
                                RuntimeData.getInstance().setAct(true);
                                AppComponent.getInstance().getSessionController().updateSid(result.getSid(), null);
                                AppComponent.getInstance().getSessionController().saveStableVersion(result.getAndroid_stable_version());

                                getTemplate(false);
                            }
                        } else {
                            showMessagenetUnale(getString(R.string.check_the_network_and_retry));
                        }
                    }
                });
            }
        } else {
            // Offline without a session id, netUnable polls for the network with this activity as
            // the callback. With a session id startup proceeds from local data, unless the zip
            // layout needs app.json and it is missing, which shows the retry dialog.
            if(AppComponent.getInstance().getSessionController().getSid() == null){
                netUnable(CoreActivity.this);
            } else {
                if(RuntimeData.getInstance().getAppConfig().isDynamicTab() && RuntimeData.getInstance().getAppConfig().isUseZip()
                        && !FileUtils.exists(CommonUtils.getRootPath() + "/dist/app.json")){
                    showMessagenetUnale(getString(R.string.check_the_network_and_retry));
                    return;
                }
                startFinish(RuntimeData.getInstance().isAct());
            }
        }
    }

    private void getTemplate(boolean isAct){
        // Without a session id the template step is skipped. Otherwise protocol URLs are requested
        // and applied to the adapter only on a successful reply, while the template load alone
        // decides the outcome. Success calls startFinish with the same flag; failure shows a
        // dialog whose single retry button repeats this method.
        if(AppComponent.getInstance().getSessionController().getSid() == null){
            startFinish(isAct);
        } else {
            AppComponent.getInstance().getProtocolUrls(new DataCallback<ProtocolUrlListP>(){
                public void dataCallback(ProtocolUrlListP result) {
                    super.dataCallback(result);
                    if (result != null && result.isErrorNone()) {
                        RuntimeData.getInstance().getWeexAdapter().setProtocolUrls(result.getProtocol_urls());
                    }
                }
            });
            AppComponent.getInstance().getSessionController().loadTemplate(true, new DataCallback<Boolean>() {
                public void dataCallback(Boolean loaded) {
                    super.dataCallback(loaded);
                    if (loaded) {
                        startFinish(isAct);
                    } else {
                        showMessageDialog(getString(R.string.txt_prompt), getString(R.string.network_suck_please_try_again)
                                , getString(R.string.txt_retry),"",CoreActivity.this, new DialogCallback(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int index) {
                                        dialog.dismiss();
                                        getTemplate(isAct);
                                    }
                                });
                    }
                }
            });
        }
    }

    private void showMessagenetUnale(String message){
        showMessageDialog(getString(R.string.txt_prompt), message
                , getString(R.string.txt_retry), getString(R.string.sign_out),this
                , new DialogCallback(){

                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        dialog.dismiss();
                        // Index 0 (retry) reruns appStart; index 1 exits through AppComponent and
                        // ends the process with System.exit(0).
                        if(index == 0){
                            appStart();
                        } else {
                            AppComponent.getInstance().exitApp();
                            System.exit(0);
                        }
                    }
                });
    }

    public void showMessageDialog(String title, String msg, String positiveBtnName, String negativeBtnName, Context context, final DialogCallback callback){
        // Once the activity is finishing, nothing is shown and the callback never runs. The dialog
        // cannot be cancelled, so the user must pick a button; an empty label leaves that button
        // out.
        if(!isFinishing()){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(msg);
            builder.setTitle(title);
            builder.setCancelable(false);
            if(!TextUtils.isEmpty(positiveBtnName)){
                builder.setPositiveButton(positiveBtnName, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try{
                            // Before index 0 is passed to the callback, the mShowing field
                            // declared in the dialog's superclass is set to true by reflection; a
                            // failed lookup is printed and the callback still runs. The callback
                            // must dismiss the dialog itself, as every caller here does.
                            Field field = dialog.getClass()
                                    .getSuperclass().getDeclaredField(
                                            "mShowing");
                            field.setAccessible(true);
                            // 通过反射将mShowing设为true
                            field.set(dialog, true);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        callback.onClick(dialog, 0);
                    }
                });
            }
            if(!TextUtils.isEmpty(negativeBtnName)){
                builder.setNegativeButton(negativeBtnName, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try{
                            Field field = dialog.getClass()
                                    .getSuperclass().getDeclaredField(
                                            "mShowing");
                            field.setAccessible(true);
                            // 通过反射将mShowing设为true
                            field.set(dialog, true);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Index 1 is reported for the negative button, whatever value which has.
                        callback.onClick(dialog, 1);
                    }
                });
            }
            // From API 17 the dialog is built and shown on the calling thread; older systems post
            // it to the UI thread. Both button labels are turned black after show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                    }
                });
            }
        }
    }

    public void checkPermissions() {
            // Above API 22, appStart runs only if storage and phone-state permissions are both
            // granted; otherwise both are requested with PERMS_REQUEST_CODE and
            // onRequestPermissionsResult continues. Earlier systems grant them at install, so
            // appStart runs at once.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) { //判断是否为6.0及以上
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    //已经获得权限
                    appStart();
                } else {
                    //没有获得 申请权限
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE}, PERMS_REQUEST_CODE);
                }
            } else {//低于6.0无需动态申请权限
                appStart();
            }
    }
    public void setOnRequestPermissionInterface(
            onRequestPermissionsResult onRequestPermissionInterface) {
        this.onRequestPermissionInterface = onRequestPermissionInterface;
    }

    /**
     * Permission outcome listener: storageAccepted runs before appStart when every permission is
     * granted, storageRefuse on any denial or an empty result.
     */
    public interface onRequestPermissionsResult {
        void storageAccepted();

        void storageRefuse();
    }
}
