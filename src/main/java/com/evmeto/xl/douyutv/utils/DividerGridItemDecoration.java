/*
 * Gives every item in a GridLayoutManager grid a margin of spacing on each side, tripled on sides
 * that touch the grid's outer edge: top for the first row, left for the first column, bottom for
 * the last row, right for the last column. Row and column come from the adapter position and the
 * span count, which treats every item as taking a single span. With any other layout manager all
 * four edge checks return false, so every side gets plain spacing.
 */
package com.evmeto.xl.douyutv.utils;

import android.graphics.Rect;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ====================================================
 * 描    述： 设置recyclerview item四周的边距
 * ====================================================
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public DividerGridItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    private int resolveSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // -1 marks a layout that is not a grid; each edge check tests the layout manager type
        // before using the span count, so -1 never reaches a modulo.
        return -1;
    }

    private boolean isFirstColumn(RecyclerView parent, int position, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // With 3 spans, positions 0, 3 and 6 start a row.
            if (position % spanCount == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isFirstRow(RecyclerView parent, int position, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The first row is positions 0 through spanCount - 1.
            if (position < spanCount) {
                return true;
            }
        }
        return false;
    }

    private boolean isLastColumn(RecyclerView parent, int position, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // With 3 spans, positions 2, 5 and 8 end a row.
            if ((position + 1) % spanCount == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int position, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Rounds the count down to a whole number of rows, or one row less when it divides
            // evenly. With 10 items and 4 spans the cutoff is 8, so positions 8 and 9 count as
            // the last row; with 8 items the cutoff is 4.
            childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            if (position >= childCount) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = resolveSpanCount(parent);
        // The full adapter count, not the number of visible children, is needed to find the last
        // row.
        int childCount = parent.getAdapter().getItemCount();
        outRect.left = spacing;
        outRect.top = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        if (isFirstRow(parent, itemPosition, spanCount, childCount)) {
            // With spacing 10, the outer edges get 30 while inner gaps are 20, since both
            // neighbours add 10.
            outRect.top = spacing * 3;
        }
        if (isFirstColumn(parent, itemPosition, spanCount, childCount)) {
            outRect.left = spacing * 3;
        }
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {
            outRect.bottom = spacing * 3;
        }
        if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            outRect.right = spacing * 3;
        }
    }
}
