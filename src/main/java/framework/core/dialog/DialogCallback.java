package framework.core.dialog;

import android.content.DialogInterface;

/**
 * 对话框按钮回调：index 0 为确定，1 为取消
 */
public interface DialogCallback {
    void onClick(DialogInterface dialog, int index);
}
