package com.evmeto.tv.android.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * What the home page's preview window shows over the video: the room's title, and while the
 * stream loads a loading line (a room being entered, or a stream loading again).
 */
public class PreviewView extends FrameLayout {

    private final TextView title;
    private final TextView loading;
    private boolean firstLoading;

    public PreviewView(Context context) {
        super(context);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        loading = new TextView(context);
        loading.setTextColor(Color.WHITE);
        loading.setGravity(Gravity.CENTER);
        addView(loading, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        reset();
    }

    public void setTitle(String text) {
        title.setText(text);
        title.setVisibility(VISIBLE);
    }

    /** first: a room is being entered (rather than its stream loading again). */
    public void showLoading(boolean first) {
        firstLoading = first;
        loading.setText(first ? "正在进入直播间…" : "加载中…");
        loading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        firstLoading = false;
        loading.setVisibility(GONE);
    }

    public boolean isLoading() {
        return loading.getVisibility() == VISIBLE;
    }

    public boolean isFirstLoading() {
        return isLoading() && firstLoading;
    }

    /** Nothing shown: no title, no loading. */
    public void reset() {
        hideLoading();
        title.setText("");
        title.setVisibility(GONE);
    }
}
