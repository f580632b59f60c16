/*
 * Runs each callback on the main thread by posting it to a main-looper Handler. Callbacks
 * therefore run later and in posting order, even when dispatched from the main thread.
 */
package lib.core.download;

import android.os.Handler;
import android.os.Looper;

/**
 * 默认的分发器：回调在主线程上执行。
 */
public class DefaultDispatcher implements Dispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void dispatch(Runnable callback) {
        handler.post(callback);
    }
}
