/*
 * Pages through the detail of one handpicked item whose id must be set beforehand with
 * setHandpickId. refresh asks for the first page by passing no previous page, and loadMore passes
 * the last stored page so the service can fetch the next one. Both share pageCallback, which
 * stores each successful page as the base for the next loadMore and notifies the view. needLoad is
 * true after a refresh and false after a load-more.
 */
package app.presenter;

import app.protocol.ProtocolCallback;
import app.service.ApiService;
import app.service.ServiceLocator;
import app.core.callback.DataCallback;
import app.main.ui.view.HandpickDetailView;
import com.app.baseproduct.model.protocol.HandpickDetailP;

public class HandpickDetailPresenter extends ProtocolCallback {

    private HandpickDetailView view;
    private boolean needLoad = true;
    private HandpickDetailP handpickDetail;
    private String handpickId;

    /**
     * 作用:请求对后台，更新Model层数据
     */
    private ApiService dataModel;

    public HandpickDetailPresenter(HandpickDetailView view) {
        super(view);
        this.view = view;
        dataModel = ServiceLocator.getApiService();
    }

    public void setHandpickId(String handpickId) {
        this.handpickId = handpickId;
    }

    public void loadMore() {
        needLoad = false;
        // With no page stored yet, or once the last page is reached, no request is sent and the
        // view is told there is no more data.
        if (handpickDetail != null && !handpickDetail.isLastPaged()) {
            dataModel.loadHandpickDetail(handpickId, handpickDetail, pageCallback);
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
        dataModel.loadHandpickDetail(handpickId, null, pageCallback);
    }

    private DataCallback<HandpickDetailP> pageCallback = new DataCallback<HandpickDetailP>() {
        @Override
        public void dataCallback(HandpickDetailP callbackData) {
            super.dataCallback(callbackData);
            if (checkCallbackData(callbackData, false)) {
                if (callbackData.isErrorNone()) {
                    handpickDetail = callbackData;
                    view.getDateSuccess(callbackData);
                }
            }
            view.requestDataFinish();
        }
    };

}
