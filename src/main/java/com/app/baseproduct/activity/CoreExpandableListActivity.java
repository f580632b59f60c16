/*
 * Base ExpandableListActivity that ties a presenter, a set of CoreWidget objects and an optional
 * CoreFragment into the activity lifecycle, passing each lifecycle, key, new-intent and
 * activity-result event on to them. onCreate picks the layout from the class name by reflection
 * and then builds the root widget. checkStoragePermission or startLoading begins the startup flow:
 * once permissions are granted it registers or reuses a session, fetches protocol URLs and
 * templates, and ends in onLoadComplete, with retry and network-settings dialogs on failure. A
 * Handler-driven poll waits for the network to come back. The static firstResume flag, shared by
 * all instances, decides when the background service is started with back false or true.
 */
package com.app.baseproduct.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import lib.core.controller.AppComponent;
import app.core.callback.DataCallback;
import framework.core.dialog.DialogCallback;
import lib.core.ui.ToastHelper;
import lib.core.net.NetCallback;
import lib.core.presenter.BaseCallbackHandler;
import lib.core.listener.ActivityResultHandler;
import lib.core.util.AppUtils;
import lib.base.util.CommonUtils;
import lib.core.util.FileUtils;
import lib.core.util.Logger;
import lib.core.view.ActivityProvider;

import com.app.core.R;
import com.app.fragment.CoreFragment;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.widget.CoreWidget;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * 定义用作继承的ExpandableListActivity的一些方法
 */
public abstract class CoreExpandableListActivity extends ExpandableListActivity implements ActivityProvider, NetCallback {


	/*---------------------------property variables----------------------------------------------------------------*/


	/** 内容视图显示的Layout */
	public String layoutName = null;
	/**是否刚启动没有执行过来回切换*/
	public static boolean firstResume = true;// 从来没有来回切换过
	/** 加载对话框*/
	public ProgressDialog progressDialog = null;
	/**
	 * 根布局Widget
	 * */
	public CoreWidget rootWidget = null;
	/**
	 * 所有栏位的父类集合
	 * */
	public Set<CoreWidget> widgets = null;
	/**
	 * onActivityResult回调的结果处理器
	 * */
	public ActivityResultHandler resultHandler = null;
	/**
	 * Fragment that receives onNewIntent and key events after the widgets; set through setFragment
	 * so the fragment also gets a back reference.
	 */
	public CoreFragment fragment;
	/**
	 * Static, so it holds the package name found by the most recent setupContentView of any
	 * instance; it stays null until one has run.
	 */
	public static String appPackage;
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
	 * with any other code are ignored there.
	 */
	public final int permissionRequestCode= 200;
	/**
	 * Optional listener told whether the permission request was accepted or refused; when null, no
	 * one is told.
	 */
	public StorageCallback permissionCallback;

	/**
	 * Receives onActivityResult, and is released and set to null in onDestroy.
	 */
	public BaseCallbackHandler presenter = null;
	/**
	 * Fully qualified class name, set in onCreate and used as the log tag.
	 */
	public String className = "";

	/**
	 * handle retry events
	 */
	public Handler messageHandler;
	/**
	 * Poll built once by scheduleRetry and reused on later calls; cancelRetry removes it from
	 * messageHandler.
	 */
	public Runnable retryTask;
	/**
	 * Counts polls that found no network; cancelRetry resets it to 0.
	 */
	public int retryCount;
	/**
	 * Set when the user is sent to the app settings page; onResume clears it and checks
	 * permissions again.
	 */
	public boolean needPermissionRecheck;

	public CoreExpandableListActivity() {
		this.permissionCallback = null;
		messageHandler = null;
		retryTask = null;
		retryCount = 0;
		this.needPermissionRecheck = false;
	}

	/**
	 * Notified from onRequestPermissionsResult: storageAccepted when every requested permission
	 * was granted, storageRefuse otherwise, including when the result array is empty.
	 */
	public interface StorageCallback {
		void storageAccepted();

		void storageRefuse();
	}

	public void setPermissionCallback(
			StorageCallback storageCallback) {
		this.permissionCallback = storageCallback;
	}
	/*------------------------------------------LifeCycle部分: 包含生命周期中所有内容------------------------------------------*/

	/**
	 * 创建Activity并初始化Presenter、内容视图和Widget.
	 *
	 * @param savedInstanceState
	 *            保存的状态
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		this.className = this.getClass().getName();
		// 必须在setContentView之前调用
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Lowercased here so that setupContentView can strip the "activity" text; see the example
		// there.
		this.layoutName = this.getClass().getName().toLowerCase();
		// Runs before initWidgets, so rootWidget is still null at this point and the presenter
		// comes only from createPresenter.
		this.initPresenter(savedInstanceState);
		super.onCreate(savedInstanceState);
		this.setPortrait();
		this.setupContentView(savedInstanceState);
		// Widgets are created last; onInitialized runs at the end of initWidgets, after the root
		// widget's onCreate.
		this.initWidgets(savedInstanceState);
	}




	/**
	 * return resultHandler
	 * @return ActivityResultHandler
     */
	public ActivityResultHandler getResultHandler() {
		return this.resultHandler;
	}

	/**
	 * 子类可以重写此函数来创建Presenter
	 */
	public BaseCallbackHandler createPresenter() {
		return null;
	}

	/**
	 * 子类可以重写此函数来创建最根部的Widget
	 */
	public CoreWidget createWidget() {
		return null;
	}

	/**
	 * Whenever a root widget already exists, its presenter replaces the result of createPresenter;
	 * during onCreate it does not exist yet.
	 */
	public void initPresenter(final Bundle savedInstanceState) {
		this.presenter = this.createPresenter();
		if (this.rootWidget != null) {
			this.presenter = this.rootWidget.getPresenter();
		}
	}

	/**
	 * 内容视图布局: 按类名在应用的R.layout中查找 activity_xxx 布局.
	 *
	 */
	public void setupContentView(final Bundle savedInstanceState)
	{
		try {
			// The R class is looked up under the installed package name, so the layout must be
			// declared in that package's R.
			final PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			final String pkg = pi.packageName;
			appPackage = pkg;
			final Class<?> localClass = Class.forName(pkg + ".R$layout");
			// For class com.app.ui.MainActivity, layoutName is com.app.ui.mainactivity; the part
			// after the last dot is mainactivity, removing every "activity" leaves main, which
			// gives activity_main. A name with "activity" twice, such as activityhistoryactivity,
			// becomes activity_history.
			this.layoutName = "activity_" + this.layoutName.substring(this.layoutName.lastIndexOf(".") + 1).replace("activity", "");
			Logger.debug("XX", "XMLName:" + this.layoutName);
			// Static int field read through reflection; if no field has that name, the exception
			// is logged and no content view is set.
			final int layoutId = localClass.getDeclaredField(this.layoutName).getInt(null);
			this.setContentView(layoutId);
		} catch (final Exception e) {
			Logger.error(this.className, "onCreateContent error : " + e.toString());
		}
	}

	/**
	 * 获取 Activity 名称
	 *
	 * @return Activity 名称
	 */
	public String getActivityName() {
		return this.getClass().getName();
	}

	/**
	 * 设置为竖屏
	 */
	public void setPortrait() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * createWidget may return null; then no root widget is registered or created, but
	 * onInitialized still runs.
	 */
	public void initWidgets(Bundle savedInstanceState) {
		this.rootWidget = this.createWidget();
		this.addWidget(this.rootWidget);
		if (this.rootWidget != null) {
			// The root widget gets the launching intent when it is created.
			this.rootWidget.onCreate(this.getIntent());
		}
		this.onInitialized();
	}

	/**
	 * The set is created on first use, including after onDestroy has set it to null; null widgets
	 * and widgets already in the set are ignored.
	 */
	public void addWidget(CoreWidget widget) {
		if (this.widgets == null) {
			this.widgets = new HashSet<CoreWidget>();
		}
		if (widget != null && !this.widgets.contains(widget)) {
			this.widgets.add(widget);
		}
	}

	/**
	 * 所有的初始化工作都完成后调用此方法
	 */
	public void onInitialized() {
	}

	/**
	 * 加载
	 */
	public void startLoading() {
		// With a zipped dynamic tab, a missing (or unreadable) app.json resets the theme version to
		// "0" before loading.
		if(RuntimeData.getInstance().getAppConfig().isDynamicTab() && RuntimeData.getInstance().getAppConfig().isUseZip()) {
			if(!FileUtils.exists(CommonUtils.getRootPath()+"/dist/app.json")) {
				RuntimeData.getInstance().setThemeVersion("0");
			}else if(AppUtils.readAppJson()==null) {
				showLoadingMessage("正在解析数据");
				// An unreadable app.json is deleted, so the next pass treats it as missing.
				new java.io.File(CommonUtils.getRootPath()+"/dist/app.json").delete();
				startLoading();
				return;
			}
		}
		// isNetUsable chooses between an online path, which first initializes the app if it is not
		// yet active, and an offline path that can finish from the cached session.
		if (RuntimeData.getInstance().isNetUsable) {
			if(RuntimeData.getInstance().isAct()) {
				this.loadAppData(true);
			} else {
				// First-time activation: on success the activity is marked active, the new sid is
				// stored and loadAppData runs with isAct false; an error reason or a null result
				// shows the retry dialog instead.
				AppComponent.getInstance().initApp(new DataCallback<GeneralResultP>() {
					@Override
					public void dataCallback(final GeneralResultP result) {
						if (result != null) {
							if (result.isErrorNone()) {
								RuntimeData.getInstance().setAct(true);
								AppComponent.getInstance().getSessionController().updateSid(result.getSid(), null);
								CoreExpandableListActivity.this.loadAppData(false);
							} else {
								CoreExpandableListActivity.this.showRetryDialog(result.getError_reason());
							}
						} else {
							CoreExpandableListActivity.this.showRetryDialog("请检查网络后点击重试");
						}
					}
				});
			}
		} else {
			// With no session id, the activity passes itself as the callback, so once the network
			// is available netCallback calls startLoading again.
			if (AppComponent.getInstance().getSessionController().getSid() == null) {
				this.checkNetworkThen(this);
			}else {
				// Offline with a session, a zipped dynamic tab still needs app.json on disk;
				// without it the retry dialog is shown instead of completing.
				if(RuntimeData.getInstance().getAppConfig().isDynamicTab() && RuntimeData.getInstance().getAppConfig().isUseZip()) {
					if(!FileUtils.exists(CommonUtils.getRootPath()+"/dist/app.json")) {
						showRetryDialog("请检查网络后点击重试");
						return;
					}
				}
				this.onLoadComplete(RuntimeData.getInstance().isAct());
			}
		}
	}
	private void showRetryDialog(String errorReason) {
		// Neither button text is empty, so both buttons appear, and the dialog cannot be
		// cancelled, so the user must pick one.
		this.showConfirmDialog("提示", errorReason, "重试", "退出", this, new DialogCallback() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
				// 0 is the positive-button index that showConfirmDialog passes on, not the
				// platform button constant.
				if (which == 0) { // 重试
					CoreExpandableListActivity.this.startLoading();
				} else { // 退出
					AppComponent.getInstance().exitApp();
					// The process ends right after exitApp returns.
					System.exit(0);
				}
			}
		});
	}

	/**
	 * With no session id it completes at once. Otherwise it starts the protocol URL request and
	 * the template load together, and only the template load's NetworkCheckCallback leads to
	 * onLoadComplete, so completion does not wait for the URLs.
	 */
	private void loadAppData(final boolean isAct) {
		if (AppComponent.getInstance().getSessionController().getSid() == null) {
			this.onLoadComplete(isAct);
		}else {
			AppComponent.getInstance().getProtocolUrls(new DataCallback<ProtocolUrlListP>() {
				@Override
				public void dataCallback(ProtocolUrlListP result) {
					super.dataCallback(result);
					if(result!=null && result.isErrorNone()){
						// The URLs are stored only for a non-null result with no error; a failed
						// result is dropped without notice.
						RuntimeData.getInstance().getWeexAdapter().setProtocolUrls(result.getProtocol_urls());
					}
				}
			});
			AppComponent.getInstance().getSessionController().loadTemplate(true, new NetworkCheckCallback(this, isAct));
		}
	}

	/**
	 * 加载完成后调用, 子类可以重写.
	 */
	public void onLoadComplete(boolean isAct) {
	}

	/**
	 * Static bridge so the anonymous handler and callbacks can reach the private cancelRetry.
	 */
	public static void cancelRetry(CoreExpandableListActivity coreActivity) {
		coreActivity.cancelRetry();

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending retry polls are removed during teardown so they do not run against a destroyed
		// activity.
		this.cancelRetry();
		if (this.presenter != null) {
			this.presenter.release();
			this.presenter = null;
		}
		// May start the background service with back true if the app has gone to the background.
		this.updateBackService();
		this.dismissProgress();
		if (this.widgets != null) {
			for (CoreWidget widget : this.widgets) {
				widget.onDestroy();
			}
			// The set is cleared and dropped; a later addWidget creates a new one.
			widgets.clear();
			widgets = null;
		}
	}

	/**
	 * firstResume false means the app was in front; once AppUtils.isBackground reports true, the
	 * flag flips back to true and the service is started with back true. onResume later flips it
	 * to false and starts the service with back false, so the service hears of each switch.
	 */
	private void updateBackService() {
		if (!CoreExpandableListActivity.firstResume) {
			CoreExpandableListActivity.firstResume = AppUtils.isBackground(this);
			if (CoreExpandableListActivity.firstResume) {
				this.startBackService(true);
			}
		}
		if (Logger.enabled)
			Logger.info("back", Boolean.toString(CoreExpandableListActivity.firstResume));
	}

	@Override
	public void onRestart() {
		super.onRestart();
		if (this.widgets != null) {
			for (CoreWidget widget : this.widgets) {
				widget.onRestart();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks this instance as the current activity before its widgets are resumed.
		RuntimeData.getInstance().setCurrentActivity(this);
		MobclickAgent.onPageStart(this.getActivityName()); // 统计页面
		MobclickAgent.onResume(this);
		// The firstResume check and the service start run on a new thread, so the flag may still
		// be true for a moment after onResume returns.
		new Thread() {
			@Override
			public void run() {
				if (CoreExpandableListActivity.firstResume) {
					CoreExpandableListActivity.firstResume = false;
					CoreExpandableListActivity.this.startBackService(false);

				}
			}
		}.start();
		if (this.widgets != null) {
			for (CoreWidget widget : this.widgets) {
				widget.onResume();
			}
		}
		// Set when the permission dialog sent the user to settings; coming back here repeats the
		// check and starts loading if the permissions are now granted.
		if(needPermissionRecheck){
			needPermissionRecheck = false;
			checkStoragePermission();
		}

	}

	public void checkStoragePermission(){
		// Runtime permissions apply from API 23. Loading starts only when both permissions are
		// held; otherwise it continues from onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
					&& checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
				this.startLoading();
			} else {
				this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
								"android.permission.READ_PHONE_STATE"
						},
						permissionRequestCode);
			}
		} else {
			this.startLoading();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (this.widgets != null) {
			for (CoreWidget widget : this.widgets) {
				widget.onStart();
			}
		}
	}

	@Override
	public void onPause() {
		// Pending ToastHelper work is cancelled and the progress dialog closed whenever the
		// activity leaves the foreground.
		super.onPause();
		this.cancelLoading();
		MobclickAgent.onPageEnd(this.getActivityName());
		MobclickAgent.onPause(this);
		this.dismissProgress();
		if (this.widgets != null) {
			for (CoreWidget widget : this.widgets) {
				widget.onPause();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Checks whether the app went to the background each time this activity stops.
		this.updateBackService();
		this.dismissProgress();
		if (this.widgets != null) {
			for (CoreWidget widget : this.widgets) {
				widget.onStop();
			}
		}
	}

	@Override
	public void onNewIntent(final Intent intent) {
		// Replaces the stored intent so getIntent and getIntentObject return the new one.
		this.setIntent(intent);
		if (this.widgets != null) {
			for (CoreWidget widget : this.widgets) {
				widget.onNewIntent(intent);
			}
		}
		if (this.fragment != null) {
			this.fragment.onNewIntent(intent);
		}
	}

	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		AppComponent.getInstance().recoverApp(this);

	}

	/**
	 * 回调后调用, 转发给结果处理器和Presenter.
	 *
	 * @param requestCode 请求码
	 * @param resultCode  结果码
	 * @param data        回调数据对象
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info("devlog", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// The result handler sees the result before the presenter; each one is skipped when null.
		if (this.resultHandler != null) {
			this.resultHandler.onActivityResult(requestCode, resultCode, data);
		}
		if (this.presenter != null) {
			this.presenter.onActivityResult(requestCode, resultCode, data);
		}
	}

	/*------------------------------------------ProgressDialog部分------------------------------------------*/


	/**
	 * 加载提示语.
	 *
	 * @param msgID
	 *            提示语ID
	 * @param cancelable
	 *            对话框是否可取消
	 */
	public void showLoadingRes(final int msgID, boolean cancelable)
	{
		this.showLoadingWithCancel(this.getStringById(msgID),cancelable);
	}

	/**
	 * 加载提示语.
	 *
	 * @param message
	 *            提示语
	 * @param cancelable
	 *            对话框是否可取消
	 */
	public void showLoadingWithCancel(String message,boolean cancelable)
	{
		// A layoutId of -1 keeps the default ProgressDialog look.
		this.showProgress(message, -1, cancelable);
	}



	/**
	 * 加载提示语（对话框不可取消）.
	 *
	 * @param message
	 *            提示语
	 */
	public void showLoadingMessage(final String message)
	{
		this.showProgress(message, -1, false);
	}

	/**
	 * 加载提示语（对话框不可取消）.
	 *
	 * @param resourceId
	 *            提示语Id
	 */
	public void showLoadingMessageRes(final int resourceId)
	{
		this.showLoadingMessage(this.getStringById(resourceId));
	}


	/**
	 * 关闭加载提示语.
	 */
	public void dismissProgress() {
		// While the activity is finishing, the dialog is not dismissed, but the reference is still
		// cleared below; exceptions from dismiss are printed only when logging is on.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			try {
				if (!this.isFinishing()) {
					this.progressDialog.dismiss();
					this.progressDialog = null;
				}
			} catch (final Exception e) {
				if (Logger.enabled)
					e.printStackTrace();
			}
		}
		// Cleared in every case, so onKeyUp no longer treats a dialog as open.
		this.progressDialog = null;
	}



    /**
     * 取消当前加载任务
     */
    public void cancelLoading()
    {
        // Cancels ToastHelper's pending work; called from onPause and when polling gives up.
        ToastHelper.getInstance().cancel();
    }


	/**
	 * 网络连接以后 自动刷新数据
	 */
	@Override
	public void netCallback() {
		// Used when this activity is the NetCallback given to checkNetworkThen: it reruns the
		// whole startup flow.
		this.startLoading();
	}

	/*---------------------------------加载对话框部分---------------------------*/


	/**
	 * 数据出错时关闭加载提示语.
	 *
	 * @param data
	 *            回调接口数据
	 */
	public void onDataError(String data) {
		// The error path and the finish path both only close the loading dialog; subclasses can
		// add more.
		this.dismissProgress();
	}





	public void requestDataFinish() {
		this.dismissProgress();
	}




	/*----------------------------------Activity跳转部分------------------------------*/


	/**
	 * 打开新的页面. 默认无任何回调
	 *
	 * @param activityClass
	 *            新页面所对应的 Activity
	 */
	public void openPage(final Class<? extends Activity> activityClass) {
		// Goes through openPageWithForm and openPageWithFormForResult, so each openPage variant
		// ends in AppComponent.goTo, with requestCode -1 unless one is given.
		this.openPageWithForm(activityClass, null);
	}

	/**
	 * 打开新的页面
	 *
	 * @param activityClass
	 *            新页面所对应的 Activity
	 * @param requestCode
	 *            页面请求码
	 */
	public void openPageForResult(final Class<? extends Activity> activityClass, final int requestCode) {
		this.openPageWithFormForResult(activityClass, null, requestCode);
	}

	/**
	 * 打开新的页面.
	 *
	 * @param activityClass
	 *            新页面所对应的 Activity
	 * @param form
	 *            参数传入表单
	 */
	public void openPageWithForm(final Class<? extends Activity> activityClass, final Form form) {
		this.openPageWithFormForResult(activityClass, form, -1);
	}


	public void openPageWithParam(final Class<? extends Activity> activityClass, final String param, final int requestCode) {
		final Intent intent = new Intent();
		// The extra is added only for a non-empty string; a null or empty param starts the
		// activity with no extras.
		if (param != null&&!param.equals("")) {
			final Bundle bundle = new Bundle();
			// Stored under the key "param", the same key startFormActivity uses for a Form.
			bundle.putSerializable("param", param);
			intent.putExtras(bundle);
		}
		intent.setClass(this, activityClass);
		// With a negative requestCode, startActivityForResult behaves like startActivity and no
		// result comes back.
		this.startActivityForResult(intent, requestCode);

	}
	/**
	 * 打开新的页面.
	 *
	 * @param activityClass
	 *            新页面所对应的 Activity
	 * @param form
	 *            参数传入表单
	 * @param requestCode
	 *            页面请求码
	 */
	public void openPageWithFormForResult(final Class<? extends Activity> activityClass, final Form form, final int requestCode)
	{
		AppComponent.getInstance().goTo(this, activityClass, form, false, requestCode);
	}


	/**
	 * 开启activity。
	 * @param activityClass activity的字节码文件
	 */
	public void startPageForResult(final Class<? extends Activity> activityClass, final int requestCode) {
		final Intent intent = new Intent();
		intent.setClass(this, activityClass);
		this.startActivityForResult(intent, requestCode);
	}

	/**
	 * 启动Activity。
	 * @param activityClass 新的页面所对应的 Activity
	 * @param form 参数传入表单
	 * @param requestCode 页面请求码
     */
	public void startFormActivity(final Class<? extends Activity> activityClass, final Form form, final int requestCode) {
		final Intent intent = new Intent();
		if (form != null) {
			final Bundle bundle = new Bundle();
			bundle.putSerializable("param", form);
			intent.putExtras(bundle);
		}
		intent.setClass(this, activityClass);
		this.startActivityForResult(intent, requestCode);

	}



	/**
	 * 取消重试任务
     */
	private void cancelRetry() {
		// The handler or the task may not exist yet; the count is reset either way.
		if (this.messageHandler != null && this.retryTask != null) {
			this.messageHandler.removeCallbacks(this.retryTask);
		}
		this.retryCount = 0;
	}

	/*
	 * ----------------------------------------扩展方法----------------------------------------
	 */

	private void showResourceDialog(int title, int message, int positive, int negative, Context context, DialogCallback callback) {
        // A button id of -1 or lower becomes an empty label, which showConfirmDialog turns into no
        // button; the title and message ids are resolved in every case.
        this.showConfirmDialog(context.getString(title), context.getString(message), (positive > -1 ? context.getString(positive) : ""), (negative > -1 ? context.getString(negative) : ""), context,
                callback);
    }

	/**
	 * 显示对话框
	 * @param title
	 * @param message
	 * @param str_pos
	 * @param str_neg
	 * @param context
     * @param callback
     */
	public void showConfirmDialog(String title, String message, String str_pos, final String str_neg, final Context context, final DialogCallback callback) {
		// Once the activity is finishing, nothing is shown and the callback never runs.
		if (this.isFinishing())
			return;
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle(title);
		// The back key and outside taps cannot close it; only a button can.
		builder.setCancelable(false);
		// A button is added only for a non-empty label, so an empty str_neg gives a one-button
		// dialog.
		if (!TextUtils.isEmpty(str_pos)) {
			builder.setPositiveButton(str_pos, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					try {
						// Before the callback runs, the Dialog superclass field mShowing is set to
						// true by reflection; if the field is not found, the stack trace is
						// printed and the callback still runs.
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The callback gets 0 for the positive button and 1 for the negative one,
					// whatever value the platform passed as which.
					callback.onClick(dialog, 0);
				}
			});
		}
		if (!TextUtils.isEmpty(str_neg)) {
			builder.setNegativeButton(str_neg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					try {
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					callback.onClick(dialog, 1);
				}
			});
		}
        // From API 17 the dialog is shown on the calling thread; below that, the show is posted
        // with runOnUiThread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.create().show();
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.create().show();
                }
            });
        }
    }

	/*
	 * ----------------------------------------内部使用----------------------------------------
	 */

	public static Handler getMessageHandler(CoreExpandableListActivity coreActivity) {
		return coreActivity.messageHandler;
	}

	public static boolean setPendingSettings(CoreExpandableListActivity coreActivity, boolean needSetting) {
		// Returns the value that was just assigned.
		return coreActivity.needPermissionRecheck = needSetting;
	}
	public static int getRetryCount(CoreExpandableListActivity coreActivity) {
		return coreActivity.retryCount;
	}
	public static int incrementRetryCount(CoreExpandableListActivity coreActivity) {
		// Postfix increment: returns the count before one is added; scheduleRetry ignores the
		// return value.
		return coreActivity.retryCount++;
	}
	public static void showRetryDialogFor(CoreExpandableListActivity coreActivity, String errorReason) {
		coreActivity.showRetryDialog(errorReason);
	}
	public static void loadAppDataFor(CoreExpandableListActivity coreActivity, boolean isAct) {
		coreActivity.loadAppData(isAct);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
        // Only the request made in checkStoragePermission is handled.
        if (requestCode == permissionRequestCode) {
            boolean granted = false;
            // An empty grantResults array counts as a refusal.
            if (grantResults.length > 0) {
                // A single PERMISSION_DENIED entry is enough to count the whole request as
                // refused.
                boolean all = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    granted = true;
                    // The listener is told before startLoading runs.
                    if (permissionCallback != null) {
                        permissionCallback.storageAccepted();
                    }
					// 用户同意授权
					this.startLoading();
                } else {
                    Logger.error("6.0获取权限失败!");
                    if (permissionCallback != null) {
                        permissionCallback.storageRefuse();
                    }
                }
            } else {
				if (permissionCallback != null) {
					permissionCallback.storageRefuse();
				}
			}
            // On refusal the message names whichever permissions are still denied: with both
            // denied it reads 未获取您的存储卡和电话权限,应用无法开启。请前往应用权限设置打开权限。; with none denied, or below API
            // 23, only the second sentence is left.
            if (!granted) {
                String message = "";
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
                        message = message + "存储卡";
                    }
                    if (checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_DENIED) {
                        if (!TextUtils.isEmpty(message)) {
                            message = message + "和";
                        }
                        message = message + "电话";
                    }
                }
                // The negative label is empty, so the dialog has a single button and no other way
                // to close.
                this.showConfirmDialog("申请权限失败", (!TextUtils.isEmpty(message) ? "未获取您的" + message + "权限," : message)
								+ "应用无法开启。请前往应用权限设置打开权限。", "去打开", "",
						this, new DialogCallback() {

							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								dialog.dismiss();
								// Flags a recheck for onResume before leaving for the app details
								// settings screen.
								setPendingSettings(CoreExpandableListActivity.this, true);
								Intent intent = new Intent();
								intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								intent.setData(Uri.fromParts("package", CoreExpandableListActivity.this.getPackageName(), null));
								CoreExpandableListActivity.this.startActivity(intent);
							}
						});
			}
		}
	}

	/**
	 * Dispatches the key event to the widgets first, then to the fragment.
	 *
	 * @param keyCode the keycode
	 * @param event the event to be dealt with
     * @return boolean - true if a widget or the fragment handled the event
     */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Widgets get the event first, the fragment only when no widget handled it, and the
		// platform only when neither did.
		boolean rst = this.dispatchKeyDownToWidgets(keyCode, event);
		if (!rst && this.fragment != null) {
			rst = this.fragment.onKeyDownWidget(keyCode, event);
		}
        return rst ? rst : super.onKeyDown(keyCode, event);
    }

    public boolean dispatchKeyDownToWidgets(int keyCode, KeyEvent event) {
		if (this.widgets == null)
			return false;
		boolean rst = false;
		// Every widget receives the event even after one has handled it, and the result is true if
		// any returned true; HashSet iteration order is unspecified, so widgets cannot rely on
		// their order.
		for (CoreWidget widget : this.widgets) {
			if (rst) {
				widget.onKeyDown(keyCode, event);
			} else {
				rst = widget.onKeyDown(keyCode, event);
			}
		}
		return rst;
	}

	/**
	 * Closes a showing progress dialog, otherwise dispatches the key event to the widgets, then to the fragment.
     * @param keyCode int
     * @param event KeyEvent
     * @return boolean
     */
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean rst = false;
		// While a progress dialog reference exists, releasing any key only closes the dialog and
		// notifies the widgets; the widgets' key handlers, the fragment and the platform do not
		// see that key.
		if (this.progressDialog != null) {
			this.dismissProgress();
			this.notifyWidgets();
			rst = true;
		}
		if (!rst) {
			rst = this.dispatchKeyUpToWidgets(keyCode, event);
		}
		if (!rst && this.fragment != null) {
			rst = this.fragment.onKeyUpWidget(keyCode, event);
		}
        return rst ? rst : super.onKeyUp(keyCode, event);
    }

    public boolean dispatchKeyUpToWidgets(int keyCode, KeyEvent event) {
		if (this.widgets == null)
			return false;
		boolean rst = false;
		// Same rule as dispatchKeyDownToWidgets: every widget is called, and the result is true if
		// any handled the event.
		for (CoreWidget widget : this.widgets) {
			if (rst) {
				widget.onKeyUp(keyCode, event);
			} else {
				rst = widget.onKeyUp(keyCode, event);
			}
		}
		return rst;
	}
	/**
	 * Called after onKeyUp closes the loading dialog, so widgets can react to the cancel.
	 */
	public void notifyWidgets() {
		if (this.widgets != null) {
			for (CoreWidget widget : this.widgets) {
				widget.onCancelProgress();
			}
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public void showToast(String message){
		ToastHelper.getInstance().showToast(this,message);
	}

	public void openWirelessSettings() {
		Intent intent = null;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) { // 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
			intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            // Below API 11 the settings screen is opened by its explicit component name.
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
            intent.setAction("android.intent.action.VIEW");
        }
        this.startActivity(intent);
    }
	/**
	 * retryTask is built only on the first call, so later calls reuse the messageId, maxRetry and
	 * completeAction captured then. Each poll without network increments retryCount and reposts
	 * itself after 3000 ms. With maxRetry 10, the tenth failed poll, about 27 s after the first,
	 * sends message 2 instead of reposting.
	 */
	public void scheduleRetry(int messageId,final int maxRetry, final NetCallback completeAction) {
		// initMessageHandler first cancels any pending poll and resets retryCount, so each call
		// starts counting from zero.
		this.initMessageHandler();
		if (this.retryTask == null) {
			this.retryTask = new Runnable() { // 3秒轮询
				@Override
				public void run() {
					// When the network is back, message 1 carries completeAction to the handler's
					// thread.
					if (AppComponent.getInstance().isNetAvailable()) {
						Message message = getMessageHandler(CoreExpandableListActivity.this).obtainMessage();
						message.what = 1;
						message.obj = completeAction;
						getMessageHandler(CoreExpandableListActivity.this).sendMessage(message);
					} else {
						CoreExpandableListActivity.incrementRetryCount(CoreExpandableListActivity.this);
						Message message = getMessageHandler(CoreExpandableListActivity.this).obtainMessage();
                        if (getRetryCount(CoreExpandableListActivity.this) >= maxRetry) {
                            message.what = 2;
                        } else {
                            message.what = 3;
							// Message 3 carries the toast string id in arg1.
							message.arg1 = messageId;
                            getMessageHandler(CoreExpandableListActivity.this).postDelayed(this, 3000);
                        }
						getMessageHandler(CoreExpandableListActivity.this).sendMessage(message);
					}
				}
			};
		}
		// Runs the first poll at once on the handler's thread.
		this.messageHandler.postDelayed(this.retryTask, 0);
	}

	private void initMessageHandler(){
		this.cancelRetry();
		if (this.messageHandler == null) {
			// The no-argument Handler binds to the Looper of the calling thread, so scheduleRetry
			// must be called on a thread that has one, normally the main thread; the handler is
			// created once and kept.
			this.messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					// Case 1: stop polling, show the success toast, then run the saved
					// NetCallback.
					case 1:
						CoreExpandableListActivity.cancelRetry(CoreExpandableListActivity.this);
						CoreExpandableListActivity.this.showToast(R.string.net_unable_open_net_success);
						if (msg.obj != null && msg.obj instanceof NetCallback) {
							((NetCallback) msg.obj).netCallback();
						}

						break;
					// Case 2: the retries are used up, so polling and ToastHelper work stop and a
					// dialog offers to open the wireless settings.
					case 2:
						CoreExpandableListActivity.cancelRetry(CoreExpandableListActivity.this);
						CoreExpandableListActivity.this.cancelLoading();
						CoreExpandableListActivity.this.showResourceDialog(R.string.dialog_title_err_net, R.string.net_unable_prompt,
								R.string.net_unable_open_netsetting, R.string.btn_open_net_cancel, CoreExpandableListActivity.this, new DialogCallback() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            // 0 is the positive button; the negative one only closes the dialog.
                            if (which == 0) {
                                CoreExpandableListActivity.this.openWirelessSettings();
                            }
                        }
                    });
						break;
					// Case 3: a toast for a poll that found no network, using the string id passed
					// in arg1.
					case 3:
						ToastHelper.getInstance().showToastById(CoreExpandableListActivity.this,msg.arg1);
						break;
                    default:
				}
			}
		};
	}
	}

	public void checkNetworkThen(final NetCallback completeAction) {
		if (AppComponent.getInstance().isNetAvailable()) {
            // When the network is present, the callback runs at once after refreshState, with no
            // dialog.
            AppComponent.refreshState();
            if (completeAction != null) {
                completeAction.netCallback();
            }
            return;
        }
        this.dismissProgress();
        this.showResourceDialog(R.string.dialog_title_err_net, R.string.net_unable, R.string.btn_open_net, R.string.btn_open_net_cancel, CoreExpandableListActivity.this, new DialogCallback() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                if (which == 0) { // 点击了打开网络链接按钮
                    AppComponent.getInstance().openNetwork();
                    // Polls every 3 seconds, up to 10 failed checks; completeAction runs as soon
                    // as the network appears.
                    CoreExpandableListActivity.this.scheduleRetry(R.string.net_unable_opening_net, 10, completeAction);
                }
            }
        });
    }

	/**
	 * Set the presenter for this view
	 * @param presenter the presenter
     */
    public void setPresenter(BaseCallbackHandler presenter) {
        this.presenter = presenter;
    }

	/**
	 * Get the object parsed from this activity's intent.
	 * @param <T> T
	 * @return the parsed object
	 */
	public <T> T getIntentObject() {
    	Intent intent = this.getIntent();
    	// AppComponent.getParam reads the object from the current intent; the cast to T is
    	// unchecked.
    	return AppComponent.getInstance().<T>getParam(intent);
    }

	public CoreFragment getFragment() {
		return this.fragment;
	}

	public void setFragment(CoreFragment fragment) {
		this.fragment = fragment;
		if (fragment != null) {
			// The fragment gets a back reference to this activity; passing null only clears the
			// field.
			fragment.setFragmentView(this);
		}
	}
	public void setResultHandler(ActivityResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	public void startBackService(boolean isBack) {
		Intent backIntent = new Intent();
		// The service class comes from the app config; back is true only when called from
		// updateBackService, and type is always 1.
		backIntent.setClass(this, RuntimeData.getInstance().getAppConfig().service);
		backIntent.putExtra("back", isBack);
		backIntent.putExtra("type", 1);
		this.startService(backIntent);
    }

	@Override
    public void finish() {
		// Closes the loading dialog before finishing, because dismissProgress skips the dismiss
		// once isFinishing is true.
		this.dismissProgress();
        super.finish();
    }

	public void toggleLoading(boolean show) {
        if (show) {
            // A cancelable loading dialog with the process_dialog_ios layout.
            this.showProgress("正在加载...", R.layout.process_dialog_ios, true);
        } else {
            this.dismissProgress();
        }
    }
	public void showProgress(final String message, final int layoutId, final boolean isCancel) {
		if (!this.isFinishing()) {
			// Any earlier dialog is closed first, so each activity has at most one loading dialog.
			this.dismissProgress();
			this.progressDialog = new ProgressDialog(this, R.style.advancedDialog);
			this.progressDialog.setMessage(message);

			this.progressDialog.setCancelable(isCancel);
			this.progressDialog.show();

			// The custom layout is set after show() and replaces the default content; the window
			// background becomes a transparent ColorDrawable, and the message goes into
			// R.id.message when that view exists.
			if (layoutId != -1 && this.progressDialog != null) {
				this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
				this.progressDialog.setContentView(layoutId);
				if (!TextUtils.isEmpty(message)) {
					TextView mTextView = (TextView) this.progressDialog.findViewById(R.id.message);
					if (mTextView != null) {
						mTextView.setText(message);
						mTextView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	public String getStringById(int resId){
		return this.getString(resId);
	}

	public void showToast(int resId)
	{
		this.showToast(this.getStringById(resId));
	}
}
