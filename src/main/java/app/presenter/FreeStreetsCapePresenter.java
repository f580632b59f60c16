/*
 * Loads the free-trial streetscape list. The view is told a request has started, then the service
 * is asked for streetscapes. The callback forwards the list only when the response passes the
 * inherited check, reports no error and holds at least one item.
 */
package app.presenter;

import app.protocol.ProtocolCallback;
import app.service.ApiService;
import app.service.ServiceLocator;
import app.core.callback.DataCallback;
import app.main.ui.view.StreetsCapeFreeView;
import com.app.baseproduct.model.protocol.StreetsCapeP;

/**
 * 免费体验
 */

public class FreeStreetsCapePresenter extends ProtocolCallback {

    private StreetsCapeFreeView view;

    /**
     * 作用:请求对后台，更新Model层数据
     */
    private ApiService dataModel;

    public FreeStreetsCapePresenter(StreetsCapeFreeView view) {
        super(view);
        this.view = view;
        dataModel = ServiceLocator.getApiService();
    }

    public void loadFreeStreetsCapes() {
        view.startRequestData();
        dataModel.loadStreetscapes(new DataCallback<StreetsCapeP>() {
            @Override
            public void dataCallback(StreetsCapeP callbackData) {
                super.dataCallback(callbackData);

                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        if (callbackData.getStreetscapes() != null && callbackData.getStreetscapes().size() > 0) {
                            view.getStreetsCapesFreeScu(callbackData.getStreetscapes());
                        }
                    }
                }
                // This runs whatever the outcome, so the loading state ends even when the list is
                // null or empty or the request failed.
                view.requestDataFinish();
            }
        });
    }

}
