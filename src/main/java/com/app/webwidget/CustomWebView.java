/*
 * A WebView that can run script text through a javascript: URL and can skip drawing entirely while
 * its draw flag, set through setIsDraw, is off.
 */
package com.app.webwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public boolean drawEnabled=true;

    public void executeJs(String js) {
        // The script is appended unchanged to the javascript: scheme, so the caller must pass
        // complete, valid script text.
        loadUrl("javascript:" + js);
    }

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // While the flag is false, draw returns without drawing, so nothing is painted until the
        // flag is set back to true.
        if(!drawEnabled){
            return;
        }
        super.draw(canvas);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
    }

    public void setIsDraw(boolean value){
        this.drawEnabled=value;
    }
}
