package lib.sdk.core.api;

/**
 * Stand-in for the ad SDK wrapper's init listener.
 */
public interface InitListener {
    void onSuccess();

    void onFail(String code);
}
