/*
 * A GridLayoutManager with two flags, both true by default, that can switch scrolling off on
 * either axis at runtime. When a focus search runs past the laid-out children, the superclass
 * still handles it, but no next view is reported.
 */
package io.github.ralrora.tvfocusframe.widget.recycle.layoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FixedGridLayoutManager extends GridLayoutManager {

    private static final String TAG = FixedGridLayoutManager.class.getSimpleName();

    /**
     * These flags are returned by the canScroll overrides below. RecyclerView checks those methods
     * before scrolling, so false blocks both touch and programmatic scrolling on that axis.
     */
    private boolean canScrollHorizontally = true;
    private boolean canScrollVertically = true;

    public FixedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FixedGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public FixedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isCanScrollHorizontally() {
        return canScrollHorizontally;
    }

    public void setCanScrollHorizontally(boolean canScrollHorizontally) {
        this.canScrollHorizontally = canScrollHorizontally;
    }

    public boolean isCanScrollVertically() {
        return canScrollVertically;
    }

    public void setCanScrollVertically(boolean canScrollVertically) {
        this.canScrollVertically = canScrollVertically;
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The superclass still runs its own handling, but its result is discarded. Returning null
        // tells RecyclerView that no view was found in this direction, so focus does not jump to a
        // view the grid would have offered.
        super.onFocusSearchFailed(focused, direction, recycler, state);
        return null;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
    }

    @Override
    public boolean canScrollHorizontally() {
        // RecyclerView asks this before every scroll, so a change made through the setter applies
        // from the next scroll on.
        return this.canScrollHorizontally;
    }

    @Override
    public boolean canScrollVertically() {
        return this.canScrollVertically;
    }
}
