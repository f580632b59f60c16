package common.app.core.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.protocol.ReturnBoxP;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.dorvivik.main.activity.SettingActivity;

import app.core.callback.DataCallback;
import app.core.callback.JsCallback;
import app.endpoints.UrlRoutes;
import app.net.service.WebBridge;
import app.service.ServiceLocator;
import lib.core.controller.AppComponent;
import lib.core.product.iview.Navigator;

/**
 * 应用的地址与功能处理者：网页、推送、启动流程里的地址和动作都交给它
 */
public class AppFunctionRouter extends WebBridge {

    /** 打开解析后的地址 */
    @Override
    public void resolveScheme(String url) {
        openPage(url);
    }

    /** 显示会员挽留框：去开通打开购买页 */
    @Override
    public void showReturnBox(BaseActivity activity, ReturnBoxP returnBox) {
        // Without a selected product there is nothing to show, so no dialog appears.
        if (returnBox.getSelected_product() == null) {
            return;
        }
        // Server texts replace the default button labels only when they are non-empty. The
        // negative button has no listener, so it just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(returnBox.getSelected_product().name)
                .setMessage(returnBox.getSelected_product().pay_amount)
                .setPositiveButton(TextUtils.isEmpty(returnBox.getBtn_desc1()) ? "去开通" : returnBox.getBtn_desc1(),
                        (dialog, which) -> openPage("url://m/products/index"))
                .setNegativeButton(TextUtils.isEmpty(returnBox.getBtn_desc2()) ? "取消" : returnBox.getBtn_desc2(), null)
                .show();
    }

    /** 网页里的 app:// 动作：app://set_up 打开设置 */
    @Override
    public boolean handleAppAction(String url) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // Handled here only when the url is exactly the set-up route and an activity exists to
        // start from. Otherwise WebBridge decides.
        if (UrlRoutes.APP_SET_UP.equals(url) && activity != null) {
            activity.startActivity(new Intent(activity, SettingActivity.class));
            return true;
        }
        return super.handleAppAction(url);
    }

    /** 应用内打开的 app:// 地址（如我的页菜单）也先交给 handleAppAction，没有处理的照旧 */
    @Override
    public void handleAppScheme(String url, String param, JsCallback callback) {
        // The scheme falls through to WebBridge's regular handling only when handleAppAction
        // returns false, so the set-up page is not opened twice.
        if (!handleAppAction(url)) {
            super.handleAppScheme(url, param, callback);
        }
    }

    /** 网页加载完成后不需要额外处理 */
    @Override
    public void onPageLoaded(String url) {
    }

    /** 退出登录：通知服务器，清掉本地用户和 sid，像首次启动一样重新激活设备取得新的 sid，再结束界面的进度 */
    @Override
    public void logout() {
        // All local clearing runs inside the server's reply, after the server has been told.
        ServiceLocator.getApiService().logout(new DataCallback<UserB>() {
            @Override
            public void dataCallback(UserB userB) {
                ServiceLocator.getApiService().saveUser(null);
                // The sid is emptied before initApp runs, so none of the old session stays in
                // RuntimeData while activation stores the new one.
                RuntimeData.getInstance().setSid("");
                RuntimeData.getInstance().setLoginStatus(false);
                // 激活的回复自己保存新的 sid（activateDevice）
                AppComponent.getInstance().initApp(new DataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP result) {
                        // The activity is looked up after activation, so it is the one on screen
                        // at that moment. Only Navigator screens have their progress ended.
                        Activity activity = RuntimeData.getInstance().getCurrentActivity();
                        if (activity instanceof Navigator) {
                            ((Navigator) activity).requestDataFinish();
                        }
                    }
                });
            }
        });
    }

    /** 需要绑定手机：换成服务器给的 sid 后打开绑定页 */
    @Override
    public void openBind(String sid, String url) {
        // The sid is switched before the page opens, so the bind page loads under the new session.
        // Either step is skipped when its value is empty.
        if (!TextUtils.isEmpty(sid)) {
            updateSid(sid, null);
        }
        if (!TextUtils.isEmpty(url)) {
            openPage(url);
        }
    }

    @Override
    public void openAuth() {
        toast("请先登录");
    }

    @Override
    public void showAuthPending() {
        toast("正在审核中，请稍候");
    }

    private void toast(String text) {
        // Uses CardRuntimeData's current activity. With none, the message is dropped.
        Activity activity = CardRuntimeData.getInstance().getCurrentActivity();
        if (activity != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
