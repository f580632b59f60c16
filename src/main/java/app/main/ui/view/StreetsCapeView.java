/*
 * Screen callbacks: one receives a StreetsCapeP, and the other signals that no data came back.
 */
package app.main.ui.view;

import com.app.baseproduct.model.protocol.StreetsCapeP;

import lib.core.product.iview.Navigator;

public interface StreetsCapeView extends Navigator {
    void getDateSuccess(StreetsCapeP streetsCapeP);

    void getDateNull();
}
