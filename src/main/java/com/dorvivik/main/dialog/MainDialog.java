/*
 * Minimal BasicDialog subclass that returns layout id 0 and sets up no views.
 */
package com.dorvivik.main.dialog;

import android.content.Context;

import com.app.baseproduct.dialog.BasicDialog;

public class MainDialog extends BasicDialog {
    public MainDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {

    }
}
