/*
 * Screen callback that receives a single AreaStreetsCapesP result object.
 */
package app.main.ui.view;

import com.app.baseproduct.model.protocol.AreaStreetsCapesP;

import lib.core.product.iview.Navigator;

public interface StreetCapesAreaView extends Navigator {
    void streetCapesAreaV2(AreaStreetsCapesP areaStreetsCapesP);
}
