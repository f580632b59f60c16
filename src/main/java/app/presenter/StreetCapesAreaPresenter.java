/*
 * Requests the V2 area streetscape data from the service singleton and passes the whole response
 * to the view when it reports no error.
 */
package app.presenter;

import app.protocol.ProtocolCallback;
import app.service.ApiService;
import app.net.service.ApiServiceImpl;
import app.core.callback.DataCallback;
import app.main.ui.view.StreetCapesAreaView;
import com.app.baseproduct.model.protocol.AreaStreetsCapesP;

public class StreetCapesAreaPresenter extends ProtocolCallback {

    private StreetCapesAreaView view;

    /**
     * 作用:请求对后台，更新Model层数据
     */
    private ApiService dataModel;

    public StreetCapesAreaPresenter(StreetCapesAreaView view) {
        super(view);
        this.view = view;
        dataModel = ApiServiceImpl.getInstance();
    }

    public void loadAreaStreetsCapesV2() {
        dataModel.loadAreaStreetsV2(new DataCallback<AreaStreetsCapesP>() {
            @Override
            public void dataCallback(AreaStreetsCapesP callbackData) {
                super.dataCallback(callbackData);
                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        view.streetCapesAreaV2(callbackData);
                    }
                    // The loading state ends only when the inherited check passes, so a response
                    // that fails it leaves the view's loading state as it was. This method never
                    // starts that state.
                    view.requestDataFinish();
                }
            }
        });
    }

}
