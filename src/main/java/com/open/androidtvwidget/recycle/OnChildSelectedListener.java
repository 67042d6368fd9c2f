package com.open.androidtvwidget.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Told which child of a TV list got the selection, and how far the list scrolls to show it.
 */
public interface OnChildSelectedListener {

    void onChildSelected(RecyclerView parent, View focusView, int position, int dy);
}
