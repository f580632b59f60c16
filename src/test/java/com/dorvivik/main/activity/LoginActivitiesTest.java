/*
 * Drives the phone-code and one-key login screens against a TestBackend created before each test
 * and stopped after it. The flows covered are: sending a code, logging in, keeping the session sid
 * and closing the screen, and the toast shown for each refusal. The last tests cover falling back
 * to phone login when the carrier SDK is unavailable, and logging in with a carrier token.
 */
package com.dorvivik.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.model.form.WebForm;
import com.app.model.RuntimeData;
import com.dorvivik.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivitiesTest {
    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Pops the next activity intent recorded for the application; null when none is left.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Clicks the view and returns the text of the newest toast.
     */
    private static String toastAfterClick(LoginWithPhoneActivity screen, int id) {
        screen.findViewById(id).performClick();
        return toast();
    }

    /** The screens' toasts show their text in the app's own toast layout. */
    private static String toast() {
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast_message);
        return text.getText().toString();
    }

    @Test
    public void phoneLoginSendsTheCodeLogsInStoresTheSidAndCloses() {
        LoginWithPhoneActivity screen = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        // The privacy link opens a web page whose WebForm, in the "param" extra, carries the
        // agreement URL.
        screen.findViewById(R.id.tv_privacy_policy).performClick();
        WebForm page = (WebForm) nextStarted().getSerializableExtra("param");
        assertTrue(page.getUrl().contains("/m/product_channels/privacy_agreement"));

        screen.etPhoneNumber.setText("13800000011");
        screen.findViewById(R.id.tv_get_verify_code).performClick();
        // sms_token is filled in once the backend answers the code request.
        TestBackend.await(() -> screen.sms_token != null);
        assertEquals("已发送", toast());
        // While the resend countdown runs, the label starts with "重发（" and the button takes no
        // clicks.
        assertTrue(((TextView) screen.findViewById(R.id.tv_get_verify_code)).getText().toString().startsWith("重发（"));
        assertFalse(screen.tvGetVerifyCode.isClickable());

        // The server side of TestBackend reports the code it issued for this number.
        screen.etVerifyCode.setText(backend.server.smsCode("13800000011"));
        // The agreement row is ticked before login; without it, login stops at the agreement
        // toast, as the next test shows.
        screen.findViewById(R.id.ll_login_privacy_policy).performClick();
        screen.findViewById(R.id.tv_login_phone).performClick();
        TestBackend.await(screen::isFinishing);
        // the back end gives a logged-in session an sid starting with "u"
        assertTrue(RuntimeData.getInstance().getSid().startsWith("u"));
    }

    @Test
    public void loginRefusalsShowTheirToastsInOrder() {
        LoginWithPhoneActivity screen = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        // Refusals come in this order: phone number, then verify code, then the missing sms_token,
        // then the agreement.
        assertEquals("请输入手机号", toastAfterClick(screen, R.id.tv_get_verify_code));
        assertEquals("请输入手机号", toastAfterClick(screen, R.id.tv_login_phone));
        screen.etPhoneNumber.setText("13800000012");
        assertEquals("请输入验证码", toastAfterClick(screen, R.id.tv_login_phone));
        screen.etVerifyCode.setText("123456");
        // Clearing toasts keeps the next read from picking up the identical earlier toast.
        ShadowToast.reset();
        // no code was sent, so there is no sms_token yet
        assertEquals("请输入验证码", toastAfterClick(screen, R.id.tv_login_phone));
        screen.sms_token = "token";
        assertEquals("请阅读并同意用户协议和隐私政策", toastAfterClick(screen, R.id.tv_login_phone));
        assertFalse(screen.isFinishing());
        // No login request reached the backend, so it holds no "mobile" parameter for that
        // endpoint.
        assertTrue(TextUtils.isEmpty(backend.server.lastParam("/api/users/login", "mobile")));
    }

    @Test
    public void oneKeyLoginFallsBackToPhoneLogin() {
        LoginSelectActivity screen = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        // With the SDK unavailable, setup alone already starts phone login, and tapping one-key
        // starts it again.
        assertFalse(screen.sdkAvailable);
        assertEquals(LoginWithPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.iv_login_select_one_key).performClick();
        assertEquals(LoginWithPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void carrierTokenLogsIn() {
        LoginSelectActivity screen = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        // The test then calls the token listener itself, with a success payload (code 600000)
        // carrying a token the server issued for the number.
        screen.getLoginToken(5000);
        String token = backend.server.carrierToken("13800000013");
        screen.mTokenResultListener.onTokenSuccess("{\"code\":\"600000\",\"msg\":\"获取token成功\",\"token\":\"" + token + "\"}");
        TestBackend.await(screen::isFinishing);
        // The carrier token is sent as access_token to the auto-login endpoint.
        assertEquals(token, backend.server.lastParam("/api/users/mobile_auto_login", "access_token"));
        assertTrue(RuntimeData.getInstance().getSid().startsWith("u"));
    }
}
