/*
 * Loads what a view needs at start-up: the ad configuration, user info, the menu list and posters
 * of type "3". Each request is independent and can be issued in any order. Each callback forwards
 * the response only after the inherited check passes and the error flag is clear. Only the
 * user-info load reports failures, by showing the server's error reason.
 */
package app.presenter;

import app.protocol.ProtocolCallback;
import app.service.ApiService;
import app.service.ServiceLocator;
import app.core.callback.DataCallback;
import app.main.ui.view.SettingsView;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.model.protocol.MenuP;

/**
 * 启动页
 */
public class SplashPresenter extends ProtocolCallback {

    private SettingsView view;

    /**
     * 作用:请求对后台，更新Model层数据
     */
    private ApiService dataModel;

    public SplashPresenter(SettingsView view) {
        super(view);
        this.view = view;
        dataModel = ServiceLocator.getApiService();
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

    public void loadMenu() {
        // Uses the V2 menu call and passes the whole response to the view, whereas HomePresenter
        // reads only its map flag.
        dataModel.loadMenusV2(new DataCallback<MenuP>() {
            @Override
            public void dataCallback(MenuP callbackData) {
                super.dataCallback(callbackData);
                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        view.getMenuList(callbackData);
                    }
                }
            }
        });
    }

    public void loadPosters() {
        dataModel.loadHomePoster("3", new DataCallback<HomePosterP>() {
            @Override
            public void dataCallback(HomePosterP callbackData) {
                // This poster callback, like the poster callbacks in the other presenters, does
                // not call super.dataCallback before checking.
                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        view.getPostersSuccess(callbackData);
                    }
                }
            }
        });
    }


}
