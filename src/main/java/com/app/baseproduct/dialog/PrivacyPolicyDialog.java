/*
 * Shows a privacy consent dialog that cannot be cancelled, with agree and disagree buttons, and
 * reports the choice through a ResultCallback. It also turns the user-agreement and privacy-policy
 * titles in its body text into tappable links. initViews binds the four text views, wires the
 * buttons and then rewrites the body text with link spans. Each link builds its web address from
 * RuntimeData when tapped and opens it in WebActivity. The callback is read at click time, so
 * setListener works whether it is called before or after the views are set up.
 */
package com.app.baseproduct.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import lib.base.app.listener.ResultCallback;
import lib.core.controller.AppController;

import com.app.baseproduct.R;
import com.app.baseproduct.activity.WebActivity;
import com.app.model.RuntimeData;
import com.app.model.form.WebForm;

public class PrivacyPolicyDialog extends BasicDialog {
    public TextView disagreeView;
    public TextView agreeView;
    public TextView contentView;
    public TextView nameView;
    /**
     * Receives 0 for disagree or 1 for agree, plus the clicked view; while it is null, the buttons
     * only close the dialog.
     */
    public ResultCallback listener;

    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        disagreeView = (TextView) findViewById(R.id.tv_privacy_policy_disagree);
        agreeView = (TextView) findViewById(R.id.tv_privacy_policy_agree);
        contentView = (TextView) findViewById(R.id.tv_privacy_policy_content);
        nameView = (TextView) findViewById(R.id.tv_privacy_policy_name);
        // Together these stop the back key and outside touches from closing the dialog, so the
        // user has to press one of the two buttons to dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the callback runs, so whatever the callback does
                // next starts from a closed dialog.
                PrivacyPolicyDialog.this.cancel();
                if (listener != null) {
                    listener.onResult(0, v);
                }
            }
        });
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyDialog.this.cancel();
                if (listener != null) {
                    listener.onResult(1, v);
                }
            }
        });

        //包含关键字的文字改成有url样式
        highlightPolicyLinks(contentView.getText().toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_privacy_policy;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Leaves the text untouched unless both bracketed titles appear, and only the first occurrence
     * of each becomes a link. For the text "请阅读《用户协议》和《隐私政策》", start is 3 and end is 10, giving
     * spans from 3 to 9 and from 10 to 16.
     */
    private void highlightPolicyLinks(String text) {
        if (context == null || TextUtils.isEmpty(text)) return;
        if (!text.contains("《用户协议》") || !text.contains("《隐私政策》")) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf("《用户协议》");
        int end = text.indexOf("《隐私政策》");
        // The span length 6 is the character count of each bracketed title: the two brackets plus
        // four characters.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The address is assembled on every tap, so it uses the server URL, code and fr
                // values current at that moment rather than those at dialog creation.
                String url = RuntimeData.getInstance().getCurrentServerUrl() +
                        "/m/product_channels/reg_agreement?code=" + RuntimeData.getInstance().getAppConfig().xCode
                        + "&fr=" + RuntimeData.getInstance().getFR() + "&pf=android";
                WebForm mForm = new WebForm();
                mForm.setUrl(url);
                AppController.getInstance().startActivity(WebActivity.class, mForm);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Calling super keeps the default link styling, such as the underline, and only
                // the colour is replaced afterwards.
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.start_color));
            }
        }, start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                String url = RuntimeData.getInstance().getCurrentServerUrl() +
                        "/m/product_channels/privacy_agreement?code=" + RuntimeData.getInstance().getAppConfig().xCode
                        + "&fr=" + RuntimeData.getInstance().getFR() + "&pf=android";
                WebForm mForm = new WebForm();
                mForm.setUrl(url);
                AppController.getInstance().startActivity(WebActivity.class, mForm);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.start_color));
            }
        }, end, end + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setTextSize(14);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan
        // objects, and the links would do nothing.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
