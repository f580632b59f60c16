/*
 * Dialog that builds one text row per collection entry at creation time and routes taps to an
 * optional listener. Both the rows and the confirm button dismiss the dialog before notifying the
 * listener, and a row tap also opens the entry's url when it has one.
 */
package com.app.baseproduct.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import common.framework.base.listener.OnItemClickListener;
import lib.core.base.util.AppInstallChecker;

import com.app.baseproduct.R;

import java.util.List;
import java.util.Map;

/**
 * 新人礼包弹窗：列出 collection_list，点某项打开它的地址（回调 1），点“我知道了”（回调 0）
 */
public class NewUserDialog extends BasicDialog {
    /**
     * Must be set before the dialog is first shown, since rows are built only in initViews during
     * onCreate.
     */
    public List<?> collectionList;
    public OnItemClickListener listener;

    public NewUserDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_user;
    }

    public void setCollectionList(List<?> collectionList) {
        this.collectionList = collectionList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews() {
        LinearLayout llList = findViewById(R.id.ll_new_user_list);
        // With a null list no rows are added, and only the confirm button works.
        if (collectionList != null) {
            for (final Object item : collectionList) {
                // Inflated with attachToRoot false and added explicitly below, so the inflated
                // view itself is the row and can be cast to TextView.
                TextView tvItem = (TextView) getLayoutInflater().inflate(R.layout.item_new_user, llList, false);
                // Map entries show their title value and other entries show themselves;
                // String.valueOf turns a missing title into the text null, so an entry holding
                // only a url shows null.
                tvItem.setText(String.valueOf(item instanceof Map ? ((Map<?, ?>) item).get("title") : item));
                tvItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // Only Map entries can carry a url; a non-empty url string is opened,
                        // otherwise nothing is opened, but the listener still gets code 1 with the
                        // entry.
                        Object url = item instanceof Map ? ((Map<?, ?>) item).get("url") : null;
                        if (url != null && !TextUtils.isEmpty(url.toString())) {
                            AppInstallChecker.openUrl(url.toString());
                        }
                        if (listener != null) {
                            listener.onItemClick(1, item);
                        }
                    }
                });
                llList.addView(tvItem);
            }
        }
        findViewById(R.id.tv_new_user_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(0, null);
                }
            }
        });
    }
}
