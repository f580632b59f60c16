/*
 * Requests the ad configuration through the service from the service locator. The view gets the
 * result only when the response passes the inherited check and reports no error; any other outcome
 * is dropped with no message to the view.
 */
package app.presenter;

import app.protocol.ProtocolCallback;
import app.service.ApiService;
import app.service.ServiceLocator;
import app.core.callback.DataCallback;
import app.main.ui.view.AdView;
import com.app.baseproduct.model.bean.ADConfigB;

public class AdPresenter extends ProtocolCallback {

    private AdView view;

    /**
     * 作用:请求对后台，更新Model层数据
     */
    private ApiService dataModel;

    public AdPresenter(AdView view) {
        super(view);
        this.view = view;
        // The service is fetched once at construction and reused for every request.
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

}
