/*
 * Draws a crop frame over whatever lies beneath it: a translucent black mask covers the area
 * outside the rectangle and a white stroke outlines it. setBili changes the height ratio and calls
 * invalidate, so the frame is redrawn at once.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪框：左右各留 50 像素，高为宽乘以比例，居中；框外变暗
 */
public class ClipView extends View {
    private final Paint paint = new Paint();
    private float bili = 1.0F;

    public ClipView(Context context) {
        super(context);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBili(float bili) {
        this.bili = bili;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float left = 50, right = width - 50;
        // Example: a view 1080 pixels wide gives a frame 980 pixels wide; with bili 0.75 the frame
        // is 735 pixels tall. If that is taller than the view, top goes negative and the frame
        // runs past the edges.
        float clipHeight = (right - left) * bili;
        float top = (height - clipHeight) / 2, bottom = top + clipHeight;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        // Four rectangles darken the top band, the bottom band, and then the left and right strips
        // between them, so no area is darkened twice.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
