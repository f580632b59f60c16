/*
 * Receives push messages and turns them into notifications. initService creates the
 * NotificationHelper and registers with PushRegistry, and onDestroyService unregisters.
 * onMessageReceived parses each payload as JSON into MsgP and drops null results and
 * client-url-only notices. dispatchMessage then sends notification-type items out as a broadcast
 * and shows the rest through the helper. aroundChange tracks whether the app is in the background,
 * and that flag is passed along when a notification is shown.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import lib.core.controller.AppComponent;
import lib.core.widget.DialogHelper;
import com.core.product.notification.NotificationHelper;
import com.core.product.notification.NotificationStateManager;
import app.service.ServiceLocator;
import com.core.push.PushRegistry;
import lib.core.util.Logger;

import com.alibaba.fastjson.JSON;
import com.app.model.protocol.MsgP;
import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.app.model.protocol.UpdateP;
import com.app.service.ServiceMain;

public class PushService extends ServiceMain {



    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static PushService getInstance(){

        if (instance == null) {
            instance = new PushService();
        }
        return instance;
    }
    public static PushService instance;

    public Context context;

    public boolean inBackground = false;

    @Override
    public void aroundChange(Intent intent) {
        // Defaults to false when the intent has no back extra, and the value is mirrored into
        // NotificationStateManager.
        inBackground = intent.getBooleanExtra("back",false);
        NotificationStateManager.getInstance().setInBackground(inBackground);

    }

    public NotificationHelper notifier = null;

    @Override
    public void initService(Context context) {
        notifier = new NotificationHelper(context, 1, RuntimeData.getInstance().getAppConfig().notificationIcon);
        registerListener();
        this.context = context;
        Logger.debug("nolan","监听推送");
    }
    private void registerListener() {

        PushRegistry.getInstance().register(this);
    }
    private void unregisterListener() {
        PushRegistry.getInstance().unregister(this);
    }
    @Override
    public void onDestroyService() {
        unregisterListener();
    }

    @Override
    public void showUpdateDialog(UpdateP appNotification) {
        if (appController.getCurrentActivity() != null) {
            DialogHelper.getInstance().showUpdateDialog(appController, appNotification, null);
        }
    }

    @Override
    public void recordEvent(String tag, String event) {
        ServiceLocator.getApiService().registerPushCid(tag,event);
    }

    @Override
    public void onMessageReceived(byte[] message) {
        // Decodes with the platform default charset.
        String text = new String(message);

        Logger.info("XX","个推消息:" + text);


        MsgP item = JSON.parseObject(text,MsgP.class);

        // A null parse result ends handling without a notification.
        if(null == item){
            return;
        }


        // Notices with this action are dropped without any notification.
        if (TextUtils.equals(item.getAction(), "notice_only_use_client_url") ) {

            return;
        }

        dispatchMessage(item);

    }


    /**
     * Sends the item as a broadcast to this package's own action, addressed to the configured
     * notification receiver so that it arrives on API 26+; FLAG_INCLUDE_STOPPED_PACKAGES
     * lets it reach receivers in a stopped app.
     */
    private void showNotification(MsgP item) {


        Context context = AppComponent.getInstance().getContext();


        NotificationForm form = new NotificationForm();
        // The creation time serves as the form id, and the numeric push id is stored as a string.
        form.setId(item.getCreated_at());
        form.setClient_url(item.getClient_url());
        form.setPushId(""+item.getId());

        String action = context.getPackageName() + ".action.notification";


        Intent intent = new Intent(action);

        Bundle params = new Bundle();


        params.putSerializable("param", form);

        intent.putExtras(params);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);


        intent.setAction(context.getPackageName() + ".action.notification");
        intent.setClass(context, RuntimeData.getInstance().getAppConfig().notificationReceiver);

        context.sendBroadcast(intent);


    }

    private void dispatchMessage(MsgP data) {


        // Only a push_type of exactly notification goes out as a broadcast. A null or any other
        // type is shown by notifier, which exists only after initService has run.
        if(data.getPush_type()!=null && data.getPush_type().equals("notification")){
            Logger.debug("XX", "个推消息:厂商推送"+data);
            showNotification(data);
        }else {
            Logger.debug("XX", "收到普通推动个推消息"+data);
            notifier.showNotification(data, inBackground);
        }
    }

    public void updateBadge(int count) {
        // Until initService creates notifier, badge calls do nothing.
        if (notifier != null) {
            notifier.setBadgeCount(count);
        }
    }

    public void clearBadge() {
        if (notifier != null) {
            notifier.clear(-1);
        }
    }



}
