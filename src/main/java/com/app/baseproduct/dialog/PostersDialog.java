/*
 * Dialog showing one large poster image and a close button. Both dismiss the dialog first and then
 * report to an optional listener: the image with code 1 and the poster, the close button with code
 * 0.
 */
package com.app.baseproduct.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import common.framework.base.listener.OnItemClickListener;
import lib.base.product.util.ImageLoader;
import lib.core.base.util.AppInstallChecker;

import com.app.baseproduct.R;
import com.app.baseproduct.model.protocol.HomePosterP;

/**
 * 大海报弹窗：点图片打开海报地址（回调 1），点关闭（回调 0）
 */
public class PostersDialog extends BasicDialog {
    /**
     * Read in initViews, so it must be set before the first show.
     */
    public HomePosterP poster;
    public OnItemClickListener listener;

    public PostersDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_posters;
    }

    public void setPoster(HomePosterP poster) {
        this.poster = poster;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews() {
        ImageView ivPoster = findViewById(R.id.iv_posters_image);
        // Without a poster or a big-poster entry, the image view stays empty but remains
        // clickable.
        if (poster != null && poster.getPoster_big() != null) {
            ImageLoader.loadImage(context, poster.getPoster_big().getImage_url(), ivPoster);
        }
        ivPoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The url is opened only when it is present and non-empty; the listener gets code
                // 1 either way, possibly with a null poster.
                if (poster != null && poster.getPoster_big() != null && !TextUtils.isEmpty(poster.getPoster_big().getUrl())) {
                    AppInstallChecker.openUrl(poster.getPoster_big().getUrl());
                }
                if (listener != null) {
                    listener.onItemClick(1, poster);
                }
            }
        });
        findViewById(R.id.iv_posters_close).setOnClickListener(new View.OnClickListener() {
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
