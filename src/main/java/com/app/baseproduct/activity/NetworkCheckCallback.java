/*
 * Receives the loadTemplate result for CoreExpandableListActivity.loadAppData: true calls
 * onLoadComplete with the stored refresh flag, and false shows a one-button retry dialog whose
 * RetryClickListener reruns loadAppData.
 */
package com.app.baseproduct.activity;

import app.core.callback.DataCallback;

public class NetworkCheckCallback extends DataCallback<Boolean> {
	public final CoreExpandableListActivity activity;
	public final boolean refresh;

	public NetworkCheckCallback(CoreExpandableListActivity activity, boolean refresh) {
		super();
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void dataCallback(Boolean result) {
		super.dataCallback(result);
		if (result) {
			this.activity.onLoadComplete(this.refresh);
		} else {
			this.activity.showConfirmDialog("提示", "网络不给力,请重试", "重试", "", this.activity, new RetryClickListener(this));
		}
	}
}
