package com.evmeto.tv.tvframe.base;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The message a page shows over its content while it loads, when it has nothing to show or when
 * loading failed; when a retry is given, clicking the message runs it.
 */
public class StateOverlay {

    private final ViewGroup parent;
    private TextView view;

    public StateOverlay(ViewGroup parent) {
        this.parent = parent;
    }

    /** The message view, once it has been shown. */
    public View getCurrentView() {
        return view;
    }

    public void show(boolean show, String message, View.OnClickListener retry) {
        if (parent == null) {
            return;
        }
        if (view == null) {
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xCC000000);
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setText(message);
        view.setOnClickListener(retry);
        view.setFocusable(retry != null);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            view.bringToFront();
            if (retry != null) {
                view.requestFocus();
            }
        }
    }
}
