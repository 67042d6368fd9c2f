/*
 * Wraps a leanback HorizontalGridView, inflated from row_grid, in a vertical row. Callers reach
 * the grid through getGridView to fill it.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;

import com.evmeto.xl.douyutv.R;

public class RowGridLayout extends LinearLayout {

    private HorizontalGridView gridView;

    public RowGridLayout(Context context) {
        this(context, null);
    }

    public RowGridLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RowGridLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(com.evmeto.xl.douyutv.R.layout.row_grid, this);

        gridView = (HorizontalGridView) findViewById(R.id.row_content);
        // FOCUS_SCROLL_ITEM scrolls only as far as needed to keep the focused item in view,
        // instead of re-aligning on every move.
        gridView.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);
        setOrientation(LinearLayout.VERTICAL);
        // Focus goes to the grid's children first. The row itself takes focus only if none of them
        // accepts it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public HorizontalGridView getGridView() {
        return gridView;
    }
}
