/*
 * Declares a single no-argument callback, netCallback, for callers to invoke.
 */
package lib.core.net;

/**
 * 网络恢复后的回调
 */
public interface NetCallback {
    void netCallback();
}
