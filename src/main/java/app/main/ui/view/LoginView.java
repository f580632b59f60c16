/*
 * Screen callbacks that receive a VerifyCodeB after a code request, and a UserB both on login and
 * on logout.
 */
package app.main.ui.view;

import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.bean.VerifyCodeB;

import lib.core.product.iview.Navigator;

public interface LoginView extends Navigator {
    void sendAuthCode(VerifyCodeB verifyCodeB);

    void loginSuccess(UserB userB);

    void logOut(UserB userB);
}
