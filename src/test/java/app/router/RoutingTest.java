package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;

import com.app.baseproduct.activity.FullScreenWebActivity;
import com.app.baseproduct.activity.PayWebActivity;
import com.app.baseproduct.activity.WebActivity;
import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.bean.ClientThemesB;
import com.app.model.ShareB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowLooper;

import app.core.callback.DataCallback;
import app.protocol.ProtocolCallback;
import app.service.ServiceLocator;
import common.app.core.config.AppFunctionRouter;
import lib.core.base.util.AppInstallChecker;
import lib.core.product.iview.Navigator;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    private TestBackend backend;
    private String server;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
        // The server base is read after TestBackend is built, and every expected URL is formed
        // from it.
        server = RuntimeData.getInstance().getCurrentServerUrl();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private Intent nextStarted() {
        // This returns null when no activity was started, which
        // checkCallbackDataRoutesNullErrorsAndErrorUrls relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Asserts the started screen's class and returns the WebForm passed as "param".
     */
    private WebForm opened(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (WebForm) intent.getSerializableExtra("param");
    }

    @Test
    public void openUrlPicksTheScreenForEachKindOfPage() {
        // Activation gives the sid that every in-app URL must carry as a query parameter. It is
        // joined with & when the URL already has a query, so ?source=6 becomes
        // ?source=6&sid=<sid>.
        String sid = backend.activate();
        AppInstallChecker.openUrl("url://m/product_channels/about");
        assertEquals(server + "/m/product_channels/about?sid=" + sid, opened(WebActivity.class).getUrl());

        AppInstallChecker.openUrl("url://m/products/index?source=6");
        assertEquals(server + "/m/products/index?source=6&sid=" + sid, opened(PayWebActivity.class).getUrl());

        // A path with no scheme is also resolved against the server. Only the prefix is checked,
        // since the sid is appended as well.
        AppInstallChecker.openUrl("m/help");
        assertTrue(opened(WebActivity.class).getUrl().startsWith(server + "/m/help"));

        AppInstallChecker.openUrl("url://m/streetscapes/gg_map?latitude=1&longitude=2");
        assertTrue(opened(FullScreenWebActivity.class).getUrl().startsWith(server + "/m/streetscapes/gg_map?latitude=1"));

        AppInstallChecker.openUrl("urls://pano.example.com/tour");
        assertEquals("https://pano.example.com/tour", opened(FullScreenWebActivity.class).getUrl());

        ServiceLocator.getWebBridge().loadPageWithParam("url://m/help", null);
        assertTrue(opened(WebActivity.class).getUrl().startsWith(server + "/m/help"));
        // Opening pages must leave the stored sid unchanged.
        assertEquals(sid, RuntimeData.getInstance().getSid());
    }

    @Test
    public void anAppSchemeGetsItsJsonParam() {
        ShareB[] shared = new ShareB[1];
        new AppFunctionRouter() {
            @Override
            public void onShare(ShareB share) {
                shared[0] = share;
            }
        }.openPageWithParam("app://share/wechat", "{\"app_share_title\":\"街景\",\"app_share_url\":\"u\",\"app_share_content\":\"c\"}");
        assertEquals("街景", shared[0].title);
    }

    @Test
    public void aThemeDownloadCallbackLetsItsThreadEnd() throws Exception {
        ClientThemesP theme = new ClientThemesP();
        theme.client_theme = new ClientThemesB();
        theme.client_theme.version_code = 3;
        Boolean[] told = new Boolean[1];
        ThemeDownloadCallback done = new ThemeDownloadCallback(new ThemeCheckCallback(ServiceLocator.getWebBridge(), new DataCallback<Boolean>() {
            @Override
            public void dataCallback(Boolean ok) {
                told[0] = ok;
            }
        }, false), theme);
        // The callback runs on a separate thread and is joined for at most five seconds. The
        // isAlive check then fails the test instead of hanging it if onSuccess never returns.
        Thread thread = new Thread(() -> done.onSuccess("dist"));
        thread.start();
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertTrue(told[0]);
        // version_code 3 is expected to be stored as the theme version string "3".
        assertEquals("3", RuntimeData.getInstance().getThemeVersion());
    }

    @Test
    public void purchasePageOpensAndLoadsItsUrl() {
        String sid = backend.activate();
        AppInstallChecker.openUrl("url://m/products/index?source=3");
        Intent intent = nextStarted();
        // The activity is built from the intent openUrl started, so it receives the same WebForm
        // and loads the URL with the sid appended.
        PayWebActivity page = org.robolectric.Robolectric.buildActivity(PayWebActivity.class, intent).setup().get();
        assertEquals(server + "/m/products/index?source=3&sid=" + sid, shadowOf(page.getCustomWebView()).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getCustomWebView().getSettings().getMixedContentMode());

        // a prompt dismissed by a touch outside it still answers the page
        JsPromptResult prompt = ShadowJsPromptResult.newInstance();
        // onJsPrompt is called directly with an empty URL and default value. cancel() plays the
        // part of the outside touch, and idling the looper lets the cancel handling run before the
        // result is checked.
        page.webWidget.new NativeWebChromeClient().onJsPrompt(page.getCustomWebView(), "", "名字", "", prompt);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(((ShadowJsResult) Shadow.extract(prompt)).wasCancelled());
    }

    /** Records what ProtocolCallback hands back to the screen. */
    static class Screen implements Navigator {
        /**
         * Stays null until ProtocolCallback reports a failure.
         */
        String failed;

        public void requestDataFail(String message) {
            failed = message;
        }

        public void netUnable() {
        }

        public void netUnablePrompt() {
        }

        public void startRequestData() {
        }

        public void requestDataFinish() {
        }

        public void showToast(String message) {
        }
    }

    /**
     * Builds a reply with only the error code, sid and error URL set.
     */
    private static BaseProtocol reply(int error, String sid, String errorUrl) {
        BaseProtocol p = new BaseProtocol();
        p.error = error;
        p.sid = sid;
        p.error_url = errorUrl;
        return p;
    }

    @Test
    public void checkCallbackDataRoutesNullErrorsAndErrorUrls() {
        Screen screen = new Screen();
        ProtocolCallback callback = new ProtocolCallback(screen);

        // A null reply must fail and report an empty message.
        assertFalse(callback.checkCallbackData(null, false));
        assertEquals("", screen.failed);

        // Codes 0 and -1 without an error URL both pass, and nothing is started.
        assertTrue(callback.checkCallbackData(reply(0, null, null), false));
        assertTrue(callback.checkCallbackData(reply(-1, null, null), false));
        assertNull(nextStarted());

        BaseProtocol withUrl = reply(-1, null, "https://pay.example.com/order?back=https://m.example.com");
        assertFalse(callback.checkCallbackData(withUrl, false));
        assertEquals("urls://pay.example.com/order?back=https://m.example.com", withUrl.getError_url());
        assertEquals("https://pay.example.com/order?back=https://m.example.com", opened(FullScreenWebActivity.class).getUrl());

        assertFalse(callback.checkCallbackData(reply(-100, "bound-sid", "http://" + server.substring(7) + "/m/users/bind"), false));
        assertEquals("bound-sid", RuntimeData.getInstance().getSid());
        assertEquals(server + "/m/users/bind?sid=bound-sid", opened(WebActivity.class).getUrl());
    }
}
