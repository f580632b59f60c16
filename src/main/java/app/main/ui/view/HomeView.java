/*
 * Screen callbacks that receive a HomePosterP, a list of AreaStreetsCapesB, and a GdInputTipP
 * whose tips list holds the input suggestions.
 */
package app.main.ui.view;

import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.model.bean.GdInputTipP;
import com.app.baseproduct.model.protocol.HomePosterP;
import java.util.List;

import lib.core.product.iview.Navigator;

public interface HomeView extends Navigator {
    void getPostersSuccess(HomePosterP homePosterP);

    void getStreetCapesArea(List<AreaStreetsCapesB> list);

    void assistantInputtipsSuccess(GdInputTipP gdInputTipP);
}
