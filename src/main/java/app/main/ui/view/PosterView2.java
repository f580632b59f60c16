/*
 * Screen callback that receives a HomePosterP; it is separate from the PosterView widget.
 */
package app.main.ui.view;

import com.app.baseproduct.model.protocol.HomePosterP;

import lib.core.product.iview.Navigator;

public interface PosterView2 extends Navigator {
    void getPostersSuccess(HomePosterP homePosterP);
}
