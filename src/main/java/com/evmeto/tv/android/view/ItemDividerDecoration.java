/*
 * Reserves room after each item but the last in getItemOffsets and paints the drawable into that
 * room in onDraw; both use the same size() and the same last-item test, so the painted strip
 * matches the gap.
 */
package com.evmeto.tv.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider drawable between the items of a list: to the right of each item but the last in a
 * horizontal list (orientation 0), below it in a vertical one.
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final boolean horizontal;

    public ItemDividerDecoration(Context context, int orientation, int drawableRes) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.horizontal = orientation == LinearLayoutManager.HORIZONTAL;
    }

    private int size() {
        int size = horizontal ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        // A drawable without an intrinsic size (a ColorDrawable reports -1) still gets a 1-pixel
        // line instead of no gap.
        return size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter positions decide it: with 5 items, positions 0 to 3 get the gap and position 4
        // does not.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            if (horizontal) {
                outRect.right = size();
            } else {
                outRect.bottom = size();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            if (horizontal) {
                // The strip starts at the child's right edge and spans its height, filling exactly
                // the offset reserved above.
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size(), child.getBottom());
            } else {
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size());
            }
            divider.draw(canvas);
        }
    }
}
