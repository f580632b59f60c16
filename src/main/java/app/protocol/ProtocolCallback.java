/*
 * Checks server responses and turns their error codes into app navigation. checkCallbackData is
 * the main path. A null response is reported through the Navigator given at construction, either
 * as a failed data request or as a network problem. Otherwise it records the VIP flag, rewrites
 * the scheme of the error URL, and sends error codes -100, -101, -102 and -1001 to their own
 * flows. It returns true only when the code is none of those and is 0 or has no error URL. Both
 * shouldRequest overloads throttle events through one shared lastTime, and put and getCached pass
 * temporary values through AppComponent.
 */
package app.protocol;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import lib.core.controller.AppComponent;
import com.core.callback.ResponseCallback;
import lib.core.presenter.BaseCallbackHandler;
import app.service.ServiceLocator;
import lib.core.product.iview.Navigator;
import lib.core.util.Logger;

import com.app.baseproduct.model.CardRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;

public class ProtocolCallback extends BaseCallbackHandler  {

    public Navigator callback = null;


    public int intervalMillis = 2 * 1000;//两次事件必须超过这个间隔
    /**
     * Time of the last accepted event, shared by both shouldRequest overloads. It starts at 0, so
     * the first call passes.
     */
    public long lastTime;

    public void put(String key,Object object){
        AppComponent.getInstance().putTempData(key,object);
    }


    public ProtocolCallback(Navigator navigator){
        callback = navigator;
    }



    @Override
    public ResponseCallback getCallback() {
        return callback;
    }

    @Override
    public void attach(Context context) {

    }

    public boolean isReady() {
        if (ServiceLocator.getApiService().isLoggedIn()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void release() {

    }

    public boolean shouldRequest() {
        // Accepts and stamps the time only when more than intervalMillis has passed. A call 1500
        // ms after the last accepted one is refused and does not move lastTime.
        if (System.currentTimeMillis() - lastTime > intervalMillis) {
            lastTime = System.currentTimeMillis();
        } else {
            return false;
        }
        return true;
    }
    /**
     * The generic return type lets callers assign without a cast, so a type mismatch surfaces at
     * the caller's assignment.
     */
    public <T>T getCached(String key,boolean remove){
        return AppComponent.getInstance().getParam(key,remove);
    }
    public <T>T getCached(String key){
        return getCached(key,false);
    }

    public void handleUrl(String content,String url) {
        RuntimeData.getInstance().getCurrentActivity();

    }


    @Override
    public boolean checkCallbackData(BaseProtocol obj, boolean submit) {
        boolean check = false;
        if (obj == null) {
            if (Logger.enabled) {
                Log.e("XX", "checkCallbackData:obj==null 当前线程id:" + Process.myTid());
            }

            // isDataRequest chooses between a data-load failure and a network notice. For the
            // notice, submit picks netUnable and non-submit calls get netUnablePrompt.
            if (isDataRequest()) {
                getCallback().requestDataFail("");
            } else {
                if (submit) {
                    getCallback().netUnable();
                } else {
                    getCallback().netUnablePrompt();
                }
            }
        } else {


            if (obj != null) {
                CardRuntimeData.getInstance().setIsVip(obj.getIs_vip());
            }


            // web schemes are swapped for the app's own url:// and urls:// schemes
            if (!TextUtils.isEmpty(obj.getError_url())) {
                if (obj.getError_url().startsWith("http://")) {

                    obj.setError_url(obj.getError_url().replaceFirst("http://", "url://"));

                } else if (obj.getError_url().startsWith("https://")) {
                    obj.setError_url(obj.getError_url().replaceFirst("https://", "urls://"));
                }
            }

            // These four codes each hand off to another flow and leave check false.
            if(obj.getError()==-100){
                ServiceLocator.getWebBridge().openBind(obj.getSid(),obj.getError_url());
            }else if(obj.getError()==-101){
                ServiceLocator.getWebBridge().openAuth();
            }
            else if(obj.getError()==-102){
                ServiceLocator.getWebBridge().showAuthPending();
            }
            else if(obj.getError()==-1001){
                handleUrl(obj.getTip_content(),obj.getTip_url());
            }else{
                // A nonzero code that carries an error URL opens that page and fails the check.
                if (obj.getError() == 0 || TextUtils.isEmpty(obj.getError_url())) {
                    check = true;

                } else {
                    Logger.info("perry", "当前错误url不为空:" + obj.getError_url());
                    ServiceLocator.getWebBridge().openUrl(obj.getError_url(), false);
                }
            }


        }
        return check;
    }


    /**
     * The same throttle with a span given by the caller instead of intervalMillis. Because it
     * shares lastTime, a pass here also delays the other overload.
     */
    public boolean shouldRequest(int span) {
        if (System.currentTimeMillis() - lastTime > span) {
            lastTime = System.currentTimeMillis();
        } else {
            return false;
        }
        return true;
    }
}
