/*
 * A hometown street list that passes its context to GlobalStreetAdapter and adds nothing else.
 */
package com.dorvivik.main.adapter;

import android.content.Context;

/**
 * 家乡街景列表：与全球街景列表相同
 */
public class HometownAdapter extends GlobalStreetAdapter {

    public HometownAdapter(Context context) {
        super(context);
    }
}
