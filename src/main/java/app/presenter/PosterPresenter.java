/*
 * Requests posters of the fixed type "2" from the service. The view gets them only when the
 * response passes the inherited check and reports no error. Failures are dropped silently, and the
 * view gets no loading-state calls.
 */
package app.presenter;

import app.protocol.ProtocolCallback;
import app.service.ApiService;
import app.service.ServiceLocator;
import app.core.callback.DataCallback;
import app.main.ui.view.PosterView2;
import com.app.baseproduct.model.protocol.HomePosterP;

public class PosterPresenter extends ProtocolCallback {

    private PosterView2 view;

    /**
     * 作用:请求对后台，更新Model层数据
     */
    private ApiService dataModel;

    public PosterPresenter(PosterView2 view) {
        super(view);
        this.view = view;
        // The service is fetched once at construction and reused for every request.
        dataModel = ServiceLocator.getApiService();
    }

    public void loadPosters() {
        dataModel.loadHomePoster("2", new DataCallback<HomePosterP>() {
            @Override
            public void dataCallback(HomePosterP callbackData) {
                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        view.getPostersSuccess(callbackData);
                    }
                }
            }
        });
    }

}
