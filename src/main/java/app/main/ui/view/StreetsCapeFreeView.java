/*
 * Screen callback that receives a whole list of StreetsCapeB items at once.
 */
package app.main.ui.view;

import com.app.baseproduct.model.bean.StreetsCapeB;
import java.util.List;

import lib.core.product.iview.Navigator;

public interface StreetsCapeFreeView extends Navigator {
    void getStreetsCapesFreeScu(List<StreetsCapeB> list);
}
