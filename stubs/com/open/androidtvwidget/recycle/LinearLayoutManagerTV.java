package com.open.androidtvwidget.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Stand-in for the TV widget library's linear layout manager (not served): a LinearLayoutManager
 * whose orientation is set after it is made.
 */
public class LinearLayoutManagerTV extends LinearLayoutManager {

    public LinearLayoutManagerTV(Context context) {
        super(context);
    }
}
