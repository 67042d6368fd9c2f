/*
 * A RecyclerView item decoration that reserves space under each item and draws a divider between
 * visible children, in a vertical or horizontal list layout. By default the divider comes from the
 * theme's listDivider. The second constructor takes a drawable resource instead, and its intrinsic
 * size sets the divider's height and width. Drawing skips the last visible child, so no divider is
 * painted after it.
 */
package com.evmeto.xl.douyutv.widget.slider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecycleView 分割
 */

public final class HoverDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;
    private Drawable divider;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Space reserved under each item: 2 px, unless the drawable constructor replaces it with the
     * drawable's intrinsic height.
     */
    private int dividerHeight = 2;
    /**
     * Stays 0 with the theme-only constructor, so dividers are drawn zero pixels wide until the
     * drawable constructor sets it.
     */
    private int dividerWidth;
    private int orientation;
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    public HoverDecoration(Context context, int orientation) {
        // Any value other than the two LinearLayoutManager orientations throws
        // IllegalArgumentException.
        if (orientation == VERTICAL_LIST || orientation == HORIZONTAL_LIST) {
            this.orientation = orientation;
        } else {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        // Reads android:listDivider from the current theme, then recycles the TypedArray right
        // away.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    public HoverDecoration(Context context, int orientation, int drawable) {
        this(context, orientation);
        // Replaces the theme divider; the resource must resolve to a drawable, since its intrinsic
        // sizes are read right after.
        divider = ContextCompat.getDrawable(context, drawable);
        dividerHeight = divider.getIntrinsicHeight();
        dividerWidth = divider.getIntrinsicWidth();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set, in both orientations, so every item gets dividerHeight
        // pixels of space below it.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Horizontal mode is the else branch, since the constructor allows only the two values.
        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        // Stops one short of the child count, so no divider follows the last visible child.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Each divider is a strip dividerWidth wide, just right of the child's right margin,
            // spanning the parent's padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerWidth;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left1 = left + params.rightMargin + parent.getPaddingLeft();
            // Centres the divider across the parent's width; example: width 1000, dividerWidth
            // 200, no padding or margin gives right1 = 400 and end1 = 600.
            final int right1 = left1 + (parent.getMeasuredWidth() - dividerWidth) / 2;
            final int end1 = right1 + dividerWidth;
            // The divider starts below the child's bottom edge plus its bottom margin and is
            // dividerHeight pixels tall.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(right1, top, end1, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(right1, top, end1, bottom, dividerPaint);
            }
        }
    }
}
