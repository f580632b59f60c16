/*
 * Drives a view through three independent actions: loading the ad configuration, loading the
 * current user and logging out. Both loads use the service singleton and pass results on only
 * after the inherited check passes and the error flag is clear. A failed user load shows the
 * server's error reason, while a failed ad-config load shows nothing.
 */
package app.presenter;

import app.protocol.ProtocolCallback;
import app.service.ApiService;
import app.service.ServiceLocator;
import app.net.service.ApiServiceImpl;
import app.core.callback.DataCallback;
import app.main.ui.view.SplashView;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.UserB;

public class SettingsPresenter extends ProtocolCallback {

    private SplashView view;

    /**
     * 作用:请求对后台，更新Model层数据
     */
    private ApiService dataModel;

    public SettingsPresenter(SplashView view) {
        super(view);
        this.view = view;
        // Takes the singleton directly instead of going through the service locator.
        dataModel = ApiServiceImpl.getInstance();
    }

    public void loadAdConfig() {
        dataModel.loadAdConfig(new DataCallback<ADConfigB>() {
            @Override
            public void dataCallback(ADConfigB callbackData) {
                super.dataCallback(callbackData);
                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        view.getAdConfig(callbackData);
                    }
                }
            }
        });
    }

    public void loadUserInfo() {
        dataModel.loadUser(new DataCallback<UserB>() {
            @Override
            public void dataCallback(UserB callbackData) {
                super.dataCallback(callbackData);
                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        view.userInfo(callbackData);
                    } else {
                        view.showToast(callbackData.getError_reason());
                    }
                }
            }
        });
    }

    public void logout() {
        // The loading state is started here, and this method itself does not end it; logout is
        // delegated to the web bridge.
        view.startRequestData();
        ServiceLocator.getWebBridge().logout();
    }

}
