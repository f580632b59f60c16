package testsupport;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.app.baseproduct.model.CardRuntimeData;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.net.service.ApiServiceImpl;
import backend.BackendServer;
import common.app.core.config.AppFunctionRouter;
import lib.core.controller.AppComponent;
import lib.core.util.SpStorage;

/** Starts the back-end stand-in, points the server setting at it and sets the app's singletons up afresh. */
public class TestBackend {
    public final BackendServer server = new BackendServer();

    public TestBackend() throws Exception {
        System.setProperty(RuntimeData.SERVER_URL_SETTING, server.start());
        System.setProperty(RuntimeData.AUTOSUGGEST_HOST_SETTING, System.getProperty(RuntimeData.SERVER_URL_SETTING));
        CardRuntimeData.instance = null;
        SpStorage.instance = null;
        ApiServiceImpl.instance = null;
        AppComponent.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = new AppConfig(app);
        config.appFunctionRouter = new AppFunctionRouter();
        AppComponent.getInstance().init(app, config, CardRuntimeData.getInstance());
    }

    public void stop() {
        server.stop();
        System.clearProperty(RuntimeData.SERVER_URL_SETTING);
        System.clearProperty(RuntimeData.AUTOSUGGEST_HOST_SETTING);
    }

    /** Lets the main looper run until the condition holds (replies arrive on the main thread). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Activates the device and returns its sid. */
    public String activate() {
        java.util.concurrent.atomic.AtomicReference<com.app.model.protocol.GeneralResultP> reply = new java.util.concurrent.atomic.AtomicReference<>();
        ApiServiceImpl.getInstance().requestGeneralResult(new app.core.callback.DataCallback<com.app.model.protocol.GeneralResultP>() {
            @Override
            public void dataCallback(com.app.model.protocol.GeneralResultP data) {
                reply.set(data);
            }
        });
        await(() -> reply.get() != null);
        return reply.get().getSid();
    }
}
