/*
 * Response callback that presenters also use to mark a request's start and finish and to show
 * short messages.
 */
package lib.core.product.iview;

import com.core.callback.ResponseCallback;

/**
 * presenter 看到的界面：请求开始、结束与提示
 */
public interface Navigator extends ResponseCallback {
    void startRequestData();

    void requestDataFinish();

    void showToast(String message);
}
