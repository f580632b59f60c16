package lib.core.listener;

import android.content.Intent;

/**
 * 接收 Activity 的 onActivityResult
 */
public interface ActivityResultHandler {
    /**
     * requestCode tells which earlier request this result belongs to.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
