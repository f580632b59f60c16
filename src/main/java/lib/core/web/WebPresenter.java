/*
 * Presenter for web pages that adds two lookups to BaseCallbackHandler: the WebBridge from
 * ServiceLocator, and the AppComponent singleton as the AppController. Neither is kept in a field;
 * each getter asks again on every call.
 */
package lib.core.web;

import app.net.service.WebBridge;
import app.service.ServiceLocator;
import lib.core.controller.AppComponent;
import lib.core.controller.AppController;
import lib.core.presenter.BaseCallbackHandler;

/**
 * 网页组件的 presenter：网页的地址与 JS 调用交给应用的 WebBridge 处理
 */
public class WebPresenter extends BaseCallbackHandler {

    public WebBridge getHandler() {
        return ServiceLocator.getWebBridge();
    }

    public AppController getDataCenter() {
        return AppComponent.getInstance();
    }
}
