/*
 * Screen callbacks that receive an ADConfigB, a UserB, a MenuP and a HomePosterP, each through its
 * own method, on top of Navigator's members.
 */
package app.main.ui.view;

import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.model.protocol.MenuP;

import lib.core.product.iview.Navigator;

public interface SettingsView extends Navigator {
    void getAdConfig(ADConfigB adConfigB);

    void userInfo(UserB userB);

    void getMenuList(MenuP menuP);

    void getPostersSuccess(HomePosterP homePosterP);
}
