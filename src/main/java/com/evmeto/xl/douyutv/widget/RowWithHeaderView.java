/*
 * Stacks optional header views above a horizontal leanback grid in a vertical linear layout, and
 * exposes the grid through getGridView for callers to configure.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;

import com.evmeto.xl.douyutv.R;

public class RowWithHeaderView extends LinearLayout {
    private HorizontalGridView gridView;

    public RowWithHeaderView(Context context) {
        this(context, null);
    }

    public RowWithHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RowWithHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_row_with_header, this);
        gridView = (HorizontalGridView) findViewById(R.id.row_content);
        // With fixed size off, the grid may be re-measured when its content changes.
        gridView.setHasFixedSize(false);
        // The grid itself can take focus, while the row still lets descendants take focus first.
        gridView.setFocusable(true);
        setOrientation(VERTICAL);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * The header is made unfocusable so focus passes over it, and it goes in at index 0 so it sits
     * above the grid. Each call adds another view at the top, putting newer headers above older
     * ones.
     */
    public void addHeaderView(View headerView) {
        headerView.setFocusable(false);
        addView(headerView, 0);
    }

    public HorizontalGridView getGridView() {
        return gridView;
    }

}
