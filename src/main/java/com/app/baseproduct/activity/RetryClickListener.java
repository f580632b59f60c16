/*
 * Click handler for NetworkCheckCallback's retry dialog: any click dismisses the dialog and reruns
 * loadAppData on the same activity with the same refresh flag.
 */
package com.app.baseproduct.activity;

import android.content.DialogInterface;

import framework.core.dialog.DialogCallback;

public class RetryClickListener implements DialogCallback {
	public final NetworkCheckCallback parent;

	public RetryClickListener(NetworkCheckCallback parentClass) {
		this.parent = parentClass;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CoreExpandableListActivity.loadAppDataFor(this.parent.activity, this.parent.refresh);
	}
}
