/*
 * Handles sign-in. sendVerifyCode and login each start the loading state and call the service. On
 * a checked response they either pass the result to the view or show the server's error reason,
 * and then end the loading state. A successful login stores the returned session id through the
 * session controller before the view is told. logout hands off to the web bridge.
 */
package app.presenter;

import app.protocol.ProtocolCallback;
import app.service.ApiService;
import app.service.ServiceLocator;
import app.net.service.ApiServiceImpl;
import app.core.callback.DataCallback;
import app.main.ui.view.LoginView;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.bean.VerifyCodeB;

/**
 * 登录
 */

public class LoginPresenter extends ProtocolCallback {

    private LoginView view;
    /**
     * 作用:请求对后台，更新Model层数据
     */
    private ApiService dataModel;

    public LoginPresenter(LoginView view) {
        super(view);
        this.view = view;
        // Takes the service singleton directly rather than through the service locator used by
        // most presenters.
        dataModel = ApiServiceImpl.getInstance();
    }

    public void sendVerifyCode(String mobile) {
        view.startRequestData();
        dataModel.sendVerifyCode(mobile, new DataCallback<VerifyCodeB>() {
            @Override
            public void dataCallback(VerifyCodeB callbackData) {
                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        view.sendAuthCode(callbackData);
                    } else {
                        view.showToast(callbackData.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    public void logout() {
        view.startRequestData();
        // Only the loading state is started here; this method itself never ends it.
        ServiceLocator.getWebBridge().logout();
    }

    public void login(String phone, String password, String authCode) {
        view.startRequestData();
        dataModel.loginUser(phone, password, authCode, new DataCallback<UserB>() {
            @Override
            public void dataCallback(UserB callbackData) {
                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        // The session id is saved before the view is notified, so it is already in
                        // place when loginSuccess runs.
                        getAppController().getSessionController().updateSid(callbackData.getSid(), null);
                        view.loginSuccess(callbackData);
                    } else {
                        view.showToast(callbackData.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

}
