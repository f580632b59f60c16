/*
 * Screen callback that receives an ADConfigB, on top of Navigator's members.
 */
package app.main.ui.view;

import com.app.baseproduct.model.bean.ADConfigB;

import lib.core.product.iview.Navigator;

public interface AdView extends Navigator {
    void getAdConfig(ADConfigB adConfigB);
}
