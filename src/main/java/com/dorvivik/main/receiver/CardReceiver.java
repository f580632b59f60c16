/*
 * Handles a tapped push notification. It reads the NotificationForm from the "param" extra, opens
 * its client url if one is set, and then reports the click by push id.
 */
package com.dorvivik.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.model.form.NotificationForm;
import com.app.model.protocol.GeneralResultP;

import app.core.callback.DataCallback;
import app.service.ServiceLocator;
import lib.core.base.util.AppInstallChecker;

/**
 * 点击推送通知：打开消息的地址，并上报这次点击
 */
public class CardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationForm form = (NotificationForm) intent.getSerializableExtra("param");
        // Without a form, nothing is opened or reported.
        if (form == null) {
            return;
        }
        if (!TextUtils.isEmpty(form.getClient_url())) {
            AppInstallChecker.openUrl(form.getClient_url());
        }
        // The click is reported even when there was no url to open.
        ServiceLocator.getApiService().reportPushClick(form.getPushId(), null, new DataCallback<GeneralResultP>());
    }
}
