/*
 * Wraps a horizontal leanback grid in a vertical linear layout and exposes it through getGridView,
 * so callers configure the grid themselves.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;

import com.evmeto.xl.douyutv.R;

public class GridRowView extends LinearLayout {
    private HorizontalGridView gridView;

    public GridRowView(Context context) {
        this(context, null);
    }

    public GridRowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_grid_row, this);
        gridView = (HorizontalGridView) findViewById(R.id.row_content);
        // FOCUS_SCROLL_ITEM scrolls only as far as needed to keep the focused item visible,
        // instead of holding it at a fixed alignment.
        gridView.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);
        setOrientation(VERTICAL);
        // Focus goes to a child first; the row takes focus only when no descendant wants it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    public HorizontalGridView getGridView() {
        return gridView;
    }
}
