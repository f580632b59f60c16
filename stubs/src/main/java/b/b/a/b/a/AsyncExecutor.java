// Stand-in for the AMap SDK's background task runner (obfuscated b.b.a.b.a): one daemon worker
// thread that runs the tasks in order.
package b.b.a.b.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor {
    private static final AsyncExecutor INSTANCE = new AsyncExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "AsyncExecutor");
        thread.setDaemon(true);
        return thread;
    });

    public static AsyncExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
