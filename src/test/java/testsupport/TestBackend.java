package testsupport;

import static org.junit.Assert.assertTrue;

import com.app.model.RuntimeData;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.net.service.ApiServiceImpl;
import backend.BackendServer;

/** Starts the back-end stand-in and points the server settings at it; the app sets itself up (TestApplication). */
public class TestBackend {
    public final BackendServer server = new BackendServer();

    public TestBackend() throws Exception {
        // start returns the server's base address. The autosuggest host points at the same server,
        // which also answers /autosuggest/list/abroad.
        System.setProperty(RuntimeData.SERVER_URL_SETTING, server.start());
        System.setProperty(RuntimeData.AUTOSUGGEST_HOST_SETTING, System.getProperty(RuntimeData.SERVER_URL_SETTING));
    }

    public void stop() {
        server.stop();
        // Cleared so that a later test never reaches this stopped port.
        System.clearProperty(RuntimeData.SERVER_URL_SETTING);
        System.clearProperty(RuntimeData.AUTOSUGGEST_HOST_SETTING);
    }

    /** Lets the main looper run until the condition holds (replies arrive on the main thread). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each idle, so one that already holds returns at once. A
        // condition that stays false fails after 10 s with "timed out".
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                // Gives the HTTP threads time to reply between idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Activates the device and returns its sid. */
    public String activate() {
        java.util.concurrent.atomic.AtomicReference<com.app.model.protocol.GeneralResultP> reply = new java.util.concurrent.atomic.AtomicReference<>();
        ApiServiceImpl.getInstance().activateDevice(new app.core.callback.DataCallback<com.app.model.protocol.GeneralResultP>() {
            @Override
            public void dataCallback(com.app.model.protocol.GeneralResultP data) {
                reply.set(data);
            }
        });
        // A reply whose data is null never ends this wait, so it times out.
        await(() -> reply.get() != null);
        return reply.get().getSid();
    }
}
