/*
 * Receives pushed messages of type T and records tagged events.
 */
package lib.core.listener;

/**
 * 推送消息的接收者
 */
public interface DataListener<T> {
    void onMessageReceived(T data);

    void recordEvent(String tag, String event);
}
