/*
 * Tests ApiServiceImpl against a TestBackend that is started before each test and stopped after
 * it. Requests go through the singleton service, each callback stores its result in an
 * AtomicReference, and TestBackend.await waits until a condition on it holds.
 * backend.server.lastParam then shows what the server received.
 */
package app.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.bean.VerifyCodeB;
import com.app.baseproduct.model.protocol.StreetsCapeP;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import app.core.callback.DataCallback;
import app.service.ApiService;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceImplTest {
    private TestBackend backend;
    private ApiService api;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
        // The same singleton serves every test, so the fields it keeps, such as user, are shared
        // across tests.
        api = ApiServiceImpl.getInstance();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * AtomicReference makes the value set in the callback visible to the waiting condition,
     * whichever thread runs the callback.
     */
    private static <T> DataCallback<T> into(AtomicReference<T> ref) {
        return new DataCallback<T>() {
            @Override
            public void dataCallback(T data) {
                ref.set(data);
            }
        };
    }

    private UserB login(String mobile) {
        AtomicReference<VerifyCodeB> code = new AtomicReference<>();
        // Login takes two steps: the code request returns an sms_token. Then login sends the code
        // the server issued for this number, together with that token.
        api.sendVerifyCode(mobile, into(code));
        TestBackend.await(() -> code.get() != null);
        AtomicReference<UserB> user = new AtomicReference<>();
        api.loginUser(mobile, backend.server.smsCode(mobile), code.get().getSms_token(), into(user));
        TestBackend.await(() -> user.get() != null);
        return user.get();
    }

    @Test
    public void activationStoresTheSidThatTheNextRequestCarries() {
        AtomicReference<GeneralResultP> reply = new AtomicReference<>();
        api.activateDevice(into(reply));
        TestBackend.await(() -> reply.get() != null);
        String sid = reply.get().getSid();
        assertFalse(sid.isEmpty());
        // Activation must store the returned sid in RuntimeData and mark the device as activated.
        assertEquals(sid, RuntimeData.getInstance().getSid());
        assertTrue(RuntimeData.getInstance().isAct());

        AtomicReference<UserB> user = new AtomicReference<>();
        api.loadUser(into(user));
        TestBackend.await(() -> user.get() != null);
        // The following request must carry that stored sid as its sid parameter.
        assertEquals(sid, backend.server.lastParam("/api/users/detail", "sid"));
    }

    @Test
    public void searchKeywordArrivesWhole() {
        AtomicReference<com.app.baseproduct.model.bean.GdInputTipP> tips = new AtomicReference<>();
        api.searchInputTips("故宫 & 天坛", into(tips));
        TestBackend.await(() -> tips.get() != null);
        // A space, an ampersand and non-ASCII text must arrive as one q value, so the client has
        // to encode the keyword rather than let & split it.
        assertEquals("故宫 & 天坛", backend.server.lastParam("/autosuggest/list/abroad", "q"));
    }

    @Test
    public void loginChecksTheSmsCode() {
        AtomicReference<VerifyCodeB> code = new AtomicReference<>();
        api.sendVerifyCode("13800000001", into(code));
        TestBackend.await(() -> code.get() != null);
        AtomicReference<UserB> wrong = new AtomicReference<>();
        // Appending a digit makes the code wrong. The reply must then report an error with a
        // non-empty reason.
        api.loginUser("13800000001", backend.server.smsCode("13800000001") + "0", code.get().getSms_token(), into(wrong));
        TestBackend.await(() -> wrong.get() != null);
        assertFalse(wrong.get().isErrorNone());
        assertFalse(wrong.get().getError_reason().isEmpty());

        UserB user = login("13800000001");
        assertTrue(user.isErrorNone());
        assertFalse(user.getSid().isEmpty());
    }

    @Test
    public void loadedUserIsCachedForGetUser() {
        UserB logged = login("13800000002");
        // Makes the following user request run under the newly logged-in session.
        RuntimeData.getInstance().setSid(logged.getSid());
        AtomicReference<UserB> user = new AtomicReference<>();
        api.loadUser(into(user));
        TestBackend.await(() -> user.get() != null);
        assertEquals("13800000002", user.get().getMobile());

        // After the in-memory field is cleared, getUser is expected to find the user from the copy
        // that loadUser stored elsewhere.
        ApiServiceImpl.getInstance().user = null;
        assertEquals("13800000002", api.getUser().getMobile());
    }

    @Test
    public void handpickPagesForwardThenBackToTheFirst() {
        AtomicReference<StreetsCapeP> first = new AtomicReference<>();
        api.loadStreetscape(null, into(first));
        TestBackend.await(() -> first.get() != null);
        assertEquals("1", backend.server.lastParam("/api/streetscapes/handpick", "page"));

        StreetsCapeP page = first.get();
        // Setting total_page to 2 makes the next page independent of the backend's count: page 1
        // leads to 2, and the last page wraps back to 1.
        page.total_page = 2;
        AtomicReference<StreetsCapeP> second = new AtomicReference<>();
        api.loadStreetscape(page, into(second));
        TestBackend.await(() -> second.get() != null);
        assertEquals("2", backend.server.lastParam("/api/streetscapes/handpick", "page"));

        AtomicReference<StreetsCapeP> again = new AtomicReference<>();
        second.get().total_page = 2;
        api.loadStreetscape(second.get(), into(again));
        TestBackend.await(() -> again.get() != null);
        assertEquals("1", backend.server.lastParam("/api/streetscapes/handpick", "page"));
    }

    @Test
    public void nothingIsSentWithoutAServerAddress() throws Exception {
        // Without the server address property, the request must neither reach the server nor call
        // back, even after waiting 200 ms and draining the main looper.
        System.clearProperty(RuntimeData.SERVER_URL_SETTING);
        AtomicReference<UserB> user = new AtomicReference<>();
        api.loadUser(into(user));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(user.get());
        assertNull(backend.server.lastParam("/api/users/detail", "sid"));
    }
}
