/*
 * A ProgressDialog whose content is replaced in onCreate by a custom layout that cannot be
 * cancelled and whose window wraps its content; updateMessage writes into that layout's message
 * view once it exists.
 */
package com.app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.core.R;

public class CustomProgressDialog extends ProgressDialog {

    public TextView messageView;

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initView(Context context) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // This runs after super.onCreate, so the custom layout replaces the default ProgressDialog
        // content; messageView is assigned only here.
        setContentView(R.layout.layout_custom_progress_dialog);
        messageView = findViewById(R.id.message);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(getContext());
    }

    public void updateMessage(String message) {
        // Before the dialog is first created, messageView is null and the message is silently
        // ignored.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
    }

}
