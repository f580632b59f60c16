/*
 * Drives the login and settings presenters against a local test backend through one recording
 * view, waiting on each asynchronous callback before checking it. A single test walks a whole
 * session in order: a user-info load before any login that must end in a toast, an SMS code
 * request, a login with the code the backend issued, a user-info load showing the logged-in
 * mobile, and a logout that empties the session id and drops the stored user. Each step needs the
 * one before it, since the login uses the token from the code step and the info load relies on the
 * session the login stored.
 */
package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.bean.VerifyCodeB;
import com.app.model.RuntimeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.main.ui.view.LoginView;
import app.main.ui.view.SplashView;
import app.net.service.ApiServiceImpl;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class PresentersTest {
    private TestBackend backend;

    /** Records what the presenters hand to the login and settings screens. */
    static class Screen implements LoginView, SplashView {
        /**
         * Each field stays null until its callback fires, and the awaits in the test poll for
         * that.
         */
        VerifyCodeB code;
        UserB loggedIn;
        UserB info;
        String toast;

        public void sendAuthCode(VerifyCodeB verifyCodeB) {
            code = verifyCodeB;
        }

        public void loginSuccess(UserB userB) {
            loggedIn = userB;
        }

        public void userInfo(UserB userB) {
            info = userB;
        }

        public void showToast(String message) {
            toast = message;
        }

        public void requestDataFinish() {
        }

        public void logOut(UserB userB) {
        }

        public void getAdConfig(ADConfigB adConfigB) {
        }

        public void startRequestData() {
        }

        public void requestDataFail(String message) {
        }

        public void netUnable() {
        }

        public void netUnablePrompt() {
        }
    }

    @Before
    public void start() throws Exception {
        // A fresh backend is built for each test, and stop() shuts it down afterwards.
        backend = new TestBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void phoneLoginThenSettingsShowTheUserThenLogout() {
        Screen screen = new Screen();
        LoginPresenter login = new LoginPresenter(screen);
        SettingsPresenter settings = new SettingsPresenter(screen);

        // This load runs before any session exists, and the test waits until it has produced a
        // toast before going on.
        settings.loadUserInfo();
        TestBackend.await(() -> screen.toast != null);

        login.sendVerifyCode("13800000003");
        TestBackend.await(() -> screen.code != null);
        // The code is read back from the test backend for the same number. The sms_token comes
        // from the sendAuthCode callback, so this call must follow the await above.
        login.login("13800000003", backend.server.smsCode("13800000003"), screen.code.getSms_token());
        TestBackend.await(() -> screen.loggedIn != null);
        // A successful login is expected to leave the same sid in RuntimeData as in the returned
        // user.
        assertEquals(screen.loggedIn.getSid(), RuntimeData.getInstance().getSid());

        settings.loadUserInfo();
        TestBackend.await(() -> screen.info != null);
        assertEquals("13800000003", screen.info.getMobile());

        settings.logout();
        // Logout finishes asynchronously, so the test polls until the stored sid is empty and only
        // then expects the cached user to be gone.
        TestBackend.await(() -> RuntimeData.getInstance().getSid().isEmpty());
        assertNull(ApiServiceImpl.getInstance().getUser());
    }
}
