/*
 * Stacks optional headers above a horizontal leanback grid inside a vertical linear layout. The
 * grid scrolls item by item as focus moves, and getGridView hands it to callers.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.leanback.widget.HorizontalGridView;

import com.evmeto.xl.douyutv.R;

public class ScrollRowView extends LinearLayout {
    private HorizontalGridView gridView;

    public ScrollRowView(Context context) {
        this(context, null);
    }

    public ScrollRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_scroll_row, this);
        gridView = (HorizontalGridView) findViewById(R.id.row_content);
        // Scrolls only enough to bring the focused item into view, rather than keeping it at a
        // fixed alignment.
        gridView.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);
        setOrientation(VERTICAL);
        // Descendants get focus first; the row takes it only when none of them want it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    public void addHeaderView(View headerView) {
        // The header never takes focus, and index 0 places it above the grid; repeated calls put
        // each new header above the earlier ones.
        headerView.setFocusable(false);
        addView(headerView, 0);
    }

    public HorizontalGridView getGridView() {
        return gridView;
    }

}
