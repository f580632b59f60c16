/*
 * Result holder for async calls: callers subclass it and override dataCallback, which does nothing
 * by default.
 */
package app.core.callback;

/**
 * 异步请求的结果回调，需要结果的地方重写 dataCallback
 */
public class DataCallback<T> {

    public DataCallback() {
    }

    public void dataCallback(T data) {
    }
}
