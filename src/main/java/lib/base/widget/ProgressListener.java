/*
 * Callback interface that receives one integer progress value from whatever reports it.
 */
package lib.base.widget;

/**
 * 进度回调
 */
public interface ProgressListener {
    void onProgress(int progress);
}
