/*
 * Single-method hook that decides which thread runs download callbacks.
 */
package lib.core.download;

/**
 * 把下载线程上的回调转交到别的线程去执行。
 */
public interface Dispatcher {
    void dispatch(Runnable callback);
}
