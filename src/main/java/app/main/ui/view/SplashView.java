/*
 * Screen callbacks that receive an ADConfigB, and a UserB both for user info and for logout.
 */
package app.main.ui.view;

import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.UserB;

import lib.core.product.iview.Navigator;

public interface SplashView extends Navigator {
    void getAdConfig(ADConfigB adConfigB);

    void userInfo(UserB userB);

    void logOut(UserB userB);
}
