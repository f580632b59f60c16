/*
 * Image view that shows a PosterB: setData loads its image, a tap opens its url, and setLeft moves
 * it to the bottom left or bottom right of a FrameLayout parent.
 */
package com.app.baseproduct.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import lib.base.product.util.ImageLoader;
import lib.core.base.util.AppInstallChecker;

import com.app.baseproduct.model.bean.PosterB;

/**
 * 悬浮小海报：显示海报图片，点击打开海报地址；默认靠右，setLeft(true) 靠左
 */
public class PosterView extends AppCompatImageView implements View.OnClickListener {
    public PosterB poster;

    public PosterView(Context context) {
        this(context, null);
    }

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setData(PosterB poster) {
        this.poster = poster;
        // poster must be non-null here; the field is set first, so a tap while the image is still
        // loading already has the url.
        ImageLoader.loadImage(getContext(), poster.getImage_url(), this);
    }

    public void setLeft(boolean left) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only takes effect when the view already has FrameLayout params, that is, after it has
        // been added to a FrameLayout; otherwise the call does nothing.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | (left ? Gravity.START : Gravity.END);
            // Setting the params again asks the parent to lay the view out with the new gravity.
            setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap before setData, or with an empty url, does nothing.
        if (poster != null && !TextUtils.isEmpty(poster.getUrl())) {
            AppInstallChecker.openUrl(poster.getUrl());
        }
    }
}
