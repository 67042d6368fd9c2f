/*
 * A GridView measured with an unbounded AT_MOST height, so it grows to show all of its rows
 * instead of scrolling them. It also reports that it never holds focus.
 */
package com.evmeto.tv.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // largest size a measure spec can hold, so every row gets measured
        int height = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, height);
    }

    @Override
    public boolean hasFocus() {
        // Always false, even when a child has focus, so callers that ask this view about focus
        // treat it as unfocused.
        return false;
    }
}
