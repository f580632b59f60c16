/*
 * Pages through the streetscape list. refresh asks for the first page by passing no previous page,
 * and loadMore passes the last stored page so the service can fetch the following one. Both use
 * pageCallback, which keeps each successful page as the base for the next loadMore and always ends
 * the view's loading state.
 */
package app.presenter;

import app.protocol.ProtocolCallback;
import app.service.ApiService;
import app.service.ServiceLocator;
import app.core.callback.DataCallback;
import app.main.ui.view.StreetsCapeView;
import com.app.baseproduct.model.protocol.StreetsCapeP;

public class StreetsCapePagePresenter extends ProtocolCallback {

    private StreetsCapeView view;
    /**
     * True after refresh and false after loadMore; read through isNeedLoad.
     */
    private boolean needLoad = true;
    private StreetsCapeP streetsCape;
    /**
     * 作用:请求对后台，更新Model层数据
     */
    private ApiService dataModel;

    public StreetsCapePagePresenter(StreetsCapeView view) {
        super(view);
        this.view = view;
        dataModel = ServiceLocator.getApiService();
    }

    public void loadMore() {
        needLoad = false;
        // With no stored page, or once the last page is reached, no request is made and the view
        // is told there is no more data.
        if (streetsCape != null && !streetsCape.isLastPaged()) {
            dataModel.loadStreetscape(streetsCape, pageCallback);
        } else {
            view.getDateNull();
        }
    }

    public boolean isNeedLoad() {
        return needLoad;
    }

    public void refresh(boolean showLoadingView) {
        needLoad = true;
        if (showLoadingView) {
            view.startRequestData();
        }
        dataModel.loadStreetscape(null, pageCallback);
    }

    private DataCallback<StreetsCapeP> pageCallback = new DataCallback<StreetsCapeP>() {
        @Override
        public void dataCallback(StreetsCapeP callbackData) {
            super.dataCallback(callbackData);
            if (checkCallbackData(callbackData, false)) {
                if (callbackData.isErrorNone()) {
                    streetsCape = callbackData;
                    view.getDateSuccess(callbackData);
                }
            }
            view.requestDataFinish();
        }
    };

}
