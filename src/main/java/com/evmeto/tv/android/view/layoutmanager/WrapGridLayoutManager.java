package com.evmeto.tv.android.view.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

// A GridLayoutManager that measures its height from its item views.
public class WrapGridLayoutManager extends GridLayoutManager {
    /**
     * Indexes into measuredSize, the scratch array that measureItem fills and onMeasure reuses for
     * every row.
     */
    private static final int WIDTH = 0;
    private static final int HEIGHT = 1;
    private int[] measuredSize = new int[2];
    /**
     * Equal to spanCount, so onMeasure measures only the first item of each row and takes its
     * height as the row height.
     */
    private int step;

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        step = spanCount;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // With no items there is nothing to measure, so the default measuring is used.
        if (getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int measuredHeight = 0;

        // Compute each item by group by rows.
        for (int i = 0; i < getItemCount(); i += step) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            measuredHeight += measuredSize[HEIGHT];

        }

        // The summed height is used only when it exceeds the spec size. EXACTLY and AT_MOST cap it
        // at that size, while UNSPECIFIED keeps the full sum.
        if (measuredHeight > heightSize) {
            switch (heightMode) {
                case View.MeasureSpec.EXACTLY:
                case View.MeasureSpec.AT_MOST:
                    measuredHeight = heightSize;
                    break;
                default:
                    break;
            }
            setMeasuredDimension(widthSize, measuredHeight);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }


    /**
     * Measures the item at the given position and stores its width and height,
     * including margins, in measuredDimension.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position,
                             int widthSpec, int heightSpec, int[] measuredDimension) {
        // The view comes from the recycler, so it has to go back through recycleView below.
        View view = recycler.getViewForPosition(position);
        super.measureChildWithMargins(view, 0, 0);
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        int widthPadding;
        int widthUsed = getPaddingLeft() + getPaddingRight() + getDecoratedLeft(view) + getDecoratedRight(view);
        widthPadding = ViewGroup.getChildMeasureSpec(widthSpec, widthUsed, p.width);
        int heightPadding;
        int heightUsed = getPaddingTop() + getPaddingBottom() + getPaddingBottom() + getDecoratedBottom(view);
        heightPadding = ViewGroup.getChildMeasureSpec(heightSpec, heightUsed, p.height);
        view.measure(widthPadding, heightPadding);
        // The stored values include margins, so each summed row height covers the item's top and
        // bottom margins.
        measuredDimension[WIDTH] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
        measuredDimension[HEIGHT] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;
        // We should recycle view manually
        recycler.recycleView(view);
    }

}
