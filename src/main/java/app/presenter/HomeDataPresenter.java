/*
 * Supplies the home screen with posters by type, the slideshow image list and the hot area
 * streetscapes. The image list and the streetscape list are kept in fields after the first load
 * that yields entries. Later calls hand the kept list to the view without contacting the service.
 * Poster loads are not kept and always go to the service.
 */
package app.presenter;

import app.protocol.ProtocolCallback;
import app.service.ApiService;
import app.service.ServiceLocator;
import app.core.callback.DataCallback;
import app.main.ui.view.HomeDataView;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.model.bean.ImageListB;
import com.app.baseproduct.model.protocol.AreaStreetsCapesP;
import com.app.baseproduct.model.protocol.HomeAlbumP;
import com.app.baseproduct.model.protocol.HomePosterP;

import java.util.ArrayList;
import java.util.List;

public class HomeDataPresenter extends ProtocolCallback {

    private HomeDataView view;
    /**
     * This stays null until an album response passes the check. If the response had no images it
     * is null or empty, so the next loadMapSliding call requests again.
     */
    private List<ImageListB> imageList;
    /**
     * The list is filled in place and passed to the view by reference, so the view gets the same
     * list instance on every call.
     */
    private List<AreaStreetsCapesB> areaStreetsCapes = new ArrayList<>();

    /**
     * 作用:请求对后台，更新Model层数据
     */
    private ApiService dataModel;

    public HomeDataPresenter(HomeDataView view) {
        super(view);
        this.view = view;
        dataModel = ServiceLocator.getApiService();
    }

    /**
     * The type is captured and handed back with the result so the view can tell which poster
     * request answered.
     */
    public void loadPosters(final String type) {
        dataModel.loadHomePoster(type, new DataCallback<HomePosterP>() {
            @Override
            public void dataCallback(HomePosterP callbackData) {
                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        view.getPostersSuccess(callbackData, type);
                    }
                }
            }
        });
    }

    public void loadMapSliding() {
        if (imageList != null && imageList.size() > 0) {
            view.getMapSlidingScu(imageList);
        } else {
            dataModel.loadHomeAlbum(new DataCallback<HomeAlbumP>() {
                @Override
                public void dataCallback(HomeAlbumP callbackData) {
                    super.dataCallback(callbackData);
                    if (checkCallbackData(callbackData, false)) {
                        imageList = callbackData.getImage_list();
                        if (imageList != null && imageList.size() > 0)
                            view.getMapSlidingScu(imageList);
                    }
                }
            });
        }
    }

    public void loadHotStreetsCapes() {
        if (areaStreetsCapes.size() > 0) {
            view.getStreetsCapesHotSuccess(areaStreetsCapes);
        } else {
            view.startRequestData();
            dataModel.loadAreaStreetsList(new DataCallback<AreaStreetsCapesP>() {
                @Override
                public void dataCallback(AreaStreetsCapesP callbackData) {
                    super.dataCallback(callbackData);
                    if (checkCallbackData(callbackData, false)) {
                        if (callbackData.isErrorNone()) {
                            if (callbackData.getArea_streetscapes() != null) {
                                // Clearing before adding keeps entries from an earlier response
                                // out of the list.
                                areaStreetsCapes.clear();
                                areaStreetsCapes.addAll(callbackData.getArea_streetscapes());
                                view.getStreetsCapesHotSuccess(areaStreetsCapes);
                            }
                        }
                    }
                    // This ends the loading state started before the request, whatever the
                    // outcome.
                    view.requestDataFinish();
                }
            });
        }
    }

}
