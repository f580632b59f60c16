/*
 * Screen callbacks: one receives a loaded HandpickDetailP, and the other signals that no data came
 * back.
 */
package app.main.ui.view;

import com.app.baseproduct.model.protocol.HandpickDetailP;

import lib.core.product.iview.Navigator;

public interface HandpickDetailView extends Navigator {
    void getDateSuccess(HandpickDetailP handpickDetailP);

    void getDateNull();
}
