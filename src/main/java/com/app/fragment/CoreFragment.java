/*
 * Base fragment that owns a presenter, a set of widgets and one progress dialog. It forwards
 * lifecycle and key events to them and reports page start and end to MobclickAgent, keyed by class
 * name. The calls run in order: onAttach stores the activity; onCreate runs onBeforeCreate, which
 * picks the presenter; onActivityCreated runs onAfterCreate, which creates and registers the
 * widget. Activities are launched with an optional Form stored under "param", which getParam reads
 * back.
 */
package com.app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import lib.core.fragment.FragmentView;
import lib.core.presenter.BaseCallbackHandler;
import lib.core.ui.ToastHelper;
import lib.core.util.Logger;

import com.app.core.R;
import com.app.model.form.Form;
import com.app.widget.CoreWidget;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public abstract class CoreFragment extends Fragment {

	/**
	 * Picked in onBeforeCreate; released and set to null in onDestroy.
	 */
	public BaseCallbackHandler  presenter = null;

	/**
	 * At most one dialog is held at a time, because showProcess hides the previous one before
	 * creating another.
	 */
	public ProgressDialog proDialog = null;

	public Activity activity = null;

	public CoreWidget iWidget = null;

	/**
	 * Created on the first registration and null until then, which is why every loop checks for
	 * null. Being a HashSet, it ignores duplicates and visits widgets in no set order.
	 */
	public Set<CoreWidget> widgetSet = null;

	public FragmentView fragmentView = null;

	//抽象类重载区(所有抽象按顺序摆放，用以规范)
	//必需方法重载
	public abstract BaseCallbackHandler  getPresenter();

	//可选方法重载
	public void onAfterCreate(Bundle savedInstanceState) {
		// onCreateWidget returns null by default, and registerWidget skips null. A non-null widget
		// receives the hosting activity's intent.
		iWidget = onCreateWidget();
		registerWidget(iWidget);
		if (iWidget != null)
			iWidget.onCreate(getActivity().getIntent());
		addViewAction();
	}

	public void onBeforeCreate(Bundle savedInstanceState) {
		presenter = getPresenter();
		// a widget's presenter takes precedence over the fragment's own
		if (iWidget != null)
			presenter = iWidget.getPresenter();
	}

	public CoreWidget onCreateWidget() {
		return null;
	};

	public void addViewAction() {
	}

	//管理器
	public void registerWidget(CoreWidget widget) {
		if (widgetSet == null)
			widgetSet = new HashSet<CoreWidget>();
		if (widget != null && !widgetSet.contains(widget))
			widgetSet.add(widget);
	}

	public void requestDataFinish() {
		hideProgress();
	}

	//Fragment内部接口
	public void cancelProgress() {
		if (widgetSet != null)
			for (CoreWidget widget : widgetSet)
				widget.onCancelProgress();
	}

	public void cancelToast() {
		ToastHelper.getInstance().cancel();
	}

	public String getFragmentTAG() {
		return this.getClass().getName();
	}

	/**
	 * Reads the activity stored in onAttach, so it needs the fragment to be attached.
	 */
	public <T> T getParam() {
		return getParam(activity.getIntent());
	}

	public String getResString(int resId) {
		return getString(resId);
	}

	@Override
	public boolean getUserVisibleHint() {
		return super.getUserVisibleHint();
	}

	public void goTo(Class<? extends Activity> cls) {
		goTo(cls, null);
	}

	/**
	 * Stores the form under the same "param" key that getParam reads.
	 */
	public void goToForResult(Class<? extends Activity> cls,Form param,int requestCode){
		Intent to = new Intent();
		if (param != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("param", param);
			to.putExtras(bundle);
		}
		to.setClass(activity, cls);
		startActivityForResult(to, requestCode);
	}

	public void hideProgress() {
		// Dismisses only when the dialog is showing and the activity is not finishing. Exceptions
		// from dismiss are printed only when Logger.enabled is set. The field is cleared
		// afterwards in every case.
		if (proDialog != null && proDialog.isShowing()) {
			try {
				if (!activity.isFinishing()) {
					proDialog.dismiss();
					proDialog = null;
				}
			} catch (Exception e) {
				if (Logger.enabled)
					e.printStackTrace();
			}
		}
		proDialog = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onAfterCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onBeforeCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancelProgress below only notifies widgets; it does not dismiss this fragment's dialog.
		if (presenter != null) {
			presenter.release();
			presenter = null;
		}
		cancelProgress();
		if (widgetSet != null)
			for (CoreWidget widget : widgetSet)
				widget.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (hidden) {
			// Hiding and showing mirror the page-end and page-start reports that onPause and
			// onResume make.
			MobclickAgent.onPageEnd(getFragmentTAG());
		} else {
			MobclickAgent.onPageStart(getFragmentTAG());
		}
	}

	/**
	 * consumed turns true once any widget returns true. Later widgets still get the event, but
	 * their results are ignored. For example, widgets returning false, true and false are all
	 * called, and the result is true. Which widget counts first depends on HashSet order.
	 */
	public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
		if (widgetSet == null)
			return false;
		boolean consumed = false;
		for (CoreWidget widget : widgetSet) {
			if (consumed) {
				widget.onKeyDown(keyCode, event);
			} else {
				consumed |= widget.onKeyDown(keyCode, event);
			}
		}
		return consumed;

	}

	/**
	 * Same rule as onKeyDownWidget, applied to key-up events.
	 */
	public boolean onKeyUpWidget(int keyCode, KeyEvent event) {
		if (widgetSet == null)
			return false;
		boolean consumed = false;
		for (CoreWidget widget : widgetSet) {
			if (consumed) {
				widget.onKeyUp(keyCode, event);
			} else {
				consumed |= widget.onKeyUp(keyCode, event);
			}
		}
		return consumed;
	}

	public void onNewIntent(Intent intent) {
		if (widgetSet != null) {
			for (CoreWidget widget : widgetSet) {
				widget.onNewIntent(intent);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears any toast still showing so it does not remain on screen after the fragment
		// pauses.
		cancelToast();

		if (presenter != null)
			presenter.onPause();
		MobclickAgent.onPageEnd(getFragmentTAG());
		if (widgetSet != null) {
			for (CoreWidget widget : widgetSet) {
				widget.onPause();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (presenter != null)
			presenter.onResume();

		MobclickAgent.onPageStart(getFragmentTAG());

		if (widgetSet != null) {
			for (CoreWidget widget : widgetSet) {
				widget.onResume();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (widgetSet != null) {
			for (CoreWidget widget : widgetSet)
				widget.onStart();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (widgetSet != null) {
			for (CoreWidget widget : widgetSet) {
				widget.onStop();
			}
		}
	}

	public void setFragmentView(FragmentView fragmentView) {
		this.fragmentView = fragmentView;
	}

	public void showProcess(String msg, int type, boolean cancelable) {
		// Does nothing while the activity is finishing. A null or empty message falls back to
		// R.string.txt_loading.
		if (!activity.isFinishing()) {

			hideProgress();
			proDialog = new ProgressDialog(activity);
			proDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.txt_loading) : msg);
			proDialog.setCancelable(cancelable);

			proDialog.show();
		}
	}

	public void showProgress(int msgId) {
		showProgress(getResString(msgId));
	}

	public void showProgress(int msgId, boolean cancelable) {
		showProgress(getResString(msgId), cancelable);
	}

	public void showProgress(String msg) {
		// Uses type -1 and a dialog that cannot be cancelled by default.
		showProcess(msg, -1, false);
	}

	public void showProgress(String msg, boolean cancelable) {
		showProcess(msg, -1, cancelable);
	}

	public void showToast(int msgId) {
		showToast(getResString(msgId));
	}

	public void showToast(String text) {
		ToastHelper.getInstance().showToast(activity, text);
	}

	//Activity内部接口
	public void goTo(Class<? extends Activity> cls, Form param) {
		goTo(cls, param, -1);
	}

	// 传param
	@SuppressWarnings("unchecked")
	public <T> T getParam(Intent intent) {
		// Returns null when there are no extras or no "param" entry. The cast is unchecked, so a
		// wrong T fails only where the caller uses the result.
		Bundle bundle = intent.getExtras();

		if (null != bundle) {
			Serializable obj = bundle.getSerializable("param");
			if (null != obj) {
				return (T) obj;
			}
		}
		return null;
	}

	public void goTo(Class<? extends Activity> cls, Form param, int flag) {
		Intent to = new Intent();
		if (param != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("param", param);
			to.putExtras(bundle);
		}
		// -1 means no flags. Any value of 0 or more replaces the intent's flags. goTo(cls) reaches
		// here as goTo(cls, null, -1).
		if (flag > -1)
			to.setFlags(flag);
		to.setClass(activity, cls);
		startActivity(to);
	}
}
