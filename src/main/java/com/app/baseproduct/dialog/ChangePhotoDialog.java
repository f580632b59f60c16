/*
 * Shows a two-row list dialog, plus a cancel button, and reports the chosen row to an optional
 * listener.
 */
package com.app.baseproduct.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import lib.core.ui.listener.ChangePhotoListener;

/**
 * 选择图片来源的对话框：1 相册，2 拍照
 */
public class ChangePhotoDialog {
    private final Activity activity;
    /**
     * Optional; when it is unset, picking a row only closes the dialog.
     */
    private ChangePhotoListener listener;

    public ChangePhotoDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ChangePhotoListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"从相册选择", "拍照"}, (dialog, which) -> {
                    if (listener != null) {
                        // which is the zero-based row index, so adding 1 gives 1 for the first row
                        // and 2 for the second; the second argument here is null.
                        listener.onItemSelected(which + 1, null);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
