package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.baseproduct.activity.FullScreenWebActivity;
import com.app.baseproduct.activity.PayWebActivity;
import com.app.baseproduct.activity.WebActivity;
import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.model.protocol.BaseProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.protocol.ProtocolCallback;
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
        server = RuntimeData.getInstance().getCurrentServerUrl();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private WebForm opened(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (WebForm) intent.getSerializableExtra("param");
    }

    @Test
    public void openUrlPicksTheScreenForEachKindOfPage() {
        String sid = backend.activate();
        AppInstallChecker.openUrl("url://m/product_channels/about");
        assertEquals(server + "/m/product_channels/about?sid=" + sid, opened(WebActivity.class).getUrl());

        AppInstallChecker.openUrl("url://m/products/index?source=6");
        assertEquals(server + "/m/products/index?source=6&sid=" + sid, opened(PayWebActivity.class).getUrl());

        AppInstallChecker.openUrl("m/help");
        assertTrue(opened(WebActivity.class).getUrl().startsWith(server + "/m/help"));

        AppInstallChecker.openUrl("url://m/streetscapes/gg_map?latitude=1&longitude=2");
        assertTrue(opened(FullScreenWebActivity.class).getUrl().startsWith(server + "/m/streetscapes/gg_map?latitude=1"));

        AppInstallChecker.openUrl("urls://pano.example.com/tour");
        assertEquals("https://pano.example.com/tour", opened(FullScreenWebActivity.class).getUrl());
    }

    @Test
    public void purchasePageOpensAndLoadsItsUrl() {
        String sid = backend.activate();
        AppInstallChecker.openUrl("url://m/products/index?source=3");
        Intent intent = nextStarted();
        PayWebActivity page = org.robolectric.Robolectric.buildActivity(PayWebActivity.class, intent).setup().get();
        assertEquals(server + "/m/products/index?source=3&sid=" + sid, shadowOf(page.getCustomWebView()).getLastLoadedUrl());
    }

    /** Records what ProtocolCallback hands back to the screen. */
    static class Screen implements Navigator {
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

        assertFalse(callback.checkCallbackData(null, false));
        assertEquals("", screen.failed);

        assertTrue(callback.checkCallbackData(reply(0, null, null), false));
        assertTrue(callback.checkCallbackData(reply(-1, null, null), false));
        assertNull(nextStarted());

        BaseProtocol withUrl = reply(-1, null, "https://pay.example.com/order");
        assertFalse(callback.checkCallbackData(withUrl, false));
        assertEquals("urls://pay.example.com/order", withUrl.getError_url());
        assertEquals("https://pay.example.com/order", opened(FullScreenWebActivity.class).getUrl());

        assertFalse(callback.checkCallbackData(reply(-100, "bound-sid", "http://" + server.substring(7) + "/m/users/bind"), false));
        assertEquals("bound-sid", RuntimeData.getInstance().getSid());
        assertEquals(server + "/m/users/bind?sid=bound-sid", opened(WebActivity.class).getUrl());
    }
}
