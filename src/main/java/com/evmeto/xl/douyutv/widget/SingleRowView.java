/*
 * Holds a single-row horizontal leanback grid inside a frame that lets children draw past its
 * bounds. It exposes the grid through getGridView and sets its own params to full width and
 * content height.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;

import com.evmeto.xl.douyutv.R;

public class SingleRowView extends FrameLayout {
    private HorizontalGridView gridView;

    public SingleRowView(@NonNull Context context) {
        this(context, null);
    }

    public SingleRowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleRowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_single_row, this, true);
        gridView = (HorizontalGridView) findViewById(R.id.row_content);
        gridView.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);
        // Forces exactly one row, whatever the layout declares.
        gridView.setNumRows(1);
        setFocusable(true);
        // With child and padding clipping off, children can draw past this frame's bounds and
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
        // The frame is focusable itself but gives descendants the first chance at focus.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Children are laid out by their optical bounds, which exclude insets such as nine-patch
        // shadows.
        setLayoutMode(FrameLayout.LAYOUT_MODE_OPTICAL_BOUNDS);

        // Full parent width and content height; a parent that adds this view without its own
        // params keeps these.
        MarginLayoutParams para = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(para);
    }

    public HorizontalGridView getGridView() {
        return gridView;
    }
}
