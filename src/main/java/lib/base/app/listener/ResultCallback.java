package lib.base.app.listener;

/**
 * 对话框的结果回调：0 拒绝，1 同意
 */
public interface ResultCallback {
    void onResult(int result, Object data);
}
