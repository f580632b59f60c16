/*
 * Screen callbacks that receive a HomePosterP together with a type string, a list of ImageListB
 * and a list of AreaStreetsCapesB, each through its own method.
 */
package app.main.ui.view;

import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.model.bean.ImageListB;
import com.app.baseproduct.model.protocol.HomePosterP;
import java.util.List;

import lib.core.product.iview.Navigator;

public interface HomeDataView extends Navigator {
    void getPostersSuccess(HomePosterP homePosterP, String type);

    void getMapSlidingScu(List<ImageListB> list);

    void getStreetsCapesHotSuccess(List<AreaStreetsCapesB> list);
}
