/*
 * Shows a two-button confirmation dialog. Its title, content and button labels are stored at
 * construction and bound to the layout views in onCreate. Clicks on either button go to one shared
 * listener, which decides whether the dialog closes; with no listener set, any click just
 * dismisses it. Content text that is null or empty hides its view.
 */
package lib.core.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.core.R;

/**
 * 确认对话框：标题、内容、取消和确定两个按钮
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    public String title;
    public String content;
    public String cancelText;
    public String confirmText;
    public ConfirmListener listener;

    public ConfirmDialog(@NonNull Context context, boolean cancelable, String title, String content, String cancelText, String confirmText) {
        super(context);
        setCancelable(cancelable);
        // Outside taps follow the same flag as the back key.
        setCanceledOnTouchOutside(cancelable);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are read here once, so changing them after the dialog has been created does
        // not update the shown text.
        setContentView(R.layout.dialog_confirm);
        TextView tvTitle = findViewById(R.id.tv_confirm_title);
        TextView tvContent = findViewById(R.id.tv_confirm_content);
        TextView tvCancel = findViewById(R.id.tv_confirm_cancel);
        TextView tvOk = findViewById(R.id.tv_confirm_ok);
        tvTitle.setText(title);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tvCancel.setText(cancelText);
        tvOk.setText(confirmText);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the same field as setConfirmListener, so whichever setter runs last wins.
     */
    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, either button dismisses. With one, nothing here dismisses the
        // dialog, so the listener must call dismiss on the passed dialog when it should close.
        if (listener == null) {
            dismiss();
        } else if (v.getId() == R.id.tv_confirm_ok) {
            listener.onConfirm(this);
        } else {
            listener.onCancel(this);
        }
    }

    public interface ConfirmListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public interface OnDialogClickListener extends ConfirmListener {
    }
}
