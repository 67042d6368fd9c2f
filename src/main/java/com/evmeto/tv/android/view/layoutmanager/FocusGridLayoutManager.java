package com.evmeto.tv.android.view.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Grid layout manager that, when the default focus search gives up, moves focus to the
 * neighbouring adapter position worked out from span count and orientation.
 */
public class FocusGridLayoutManager extends GridLayoutManager {

    public FocusGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FocusGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * These overrides only delegate to GridLayoutManager and change no behaviour.
     */
    @Override
    public int getChildCount() {
        return super.getChildCount();
    }

    @Override
    public View getChildAt(int index) {
        return super.getChildAt(index);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public View getFocusedChild() {
        return super.getFocusedChild();
    }

    @Override
    public int getPosition(View view) {
        return super.getPosition(view);
    }

    @Override
    public int getSpanCount() {
        return super.getSpanCount();
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {

        // A null from the superclass is passed straight through, so this class only redirects
        // focus when the superclass offered some target.
        View nextFocus = super.onFocusSearchFailed(focused, direction, recycler, state);
        if (nextFocus == null) {
            return null;
        }

        int position = getPosition(focused);

        int nextPosition = nextPosition(position, direction);
        // findViewByPosition looks only at attached children, so a target that is not laid out, or
        // is negative or past the last item, gives null.
        return findViewByPosition(nextPosition);
    }

    /**
     * Returns Adapter position of next item of {@param position} in {@param direction}
     **/
    protected int nextPosition(int position, int direction) {
        int step = getDirectionStep(direction);
        if (isOutOfRange(position, step)) {
            return position;
        } else {
            return position + step;
        }
    }

    /**
     * Returns difference between current position and to position of item
     * which should be focused
     *
     * @param direction ViewCompat.FOCUS_UP or ViewCompat.FOCUS_DOWN or ViewCompat.FOCUS_LEFT or ViewCompat.FOCUS_RIGHT
     * @return Difference between current position and to position of item
     * which should be focused
     */
    protected int getDirectionStep(int direction) {
        int spanCount = getSpanCount();
        int orientation = getOrientation();
        if (orientation == RecyclerView.VERTICAL) {
            switch (direction) {
                case View.FOCUS_LEFT:
                    return -1;
                case View.FOCUS_UP:
                    return -spanCount;
                case View.FOCUS_RIGHT:
                    return 1;
                case View.FOCUS_DOWN:
                    return spanCount;
            }
        } else if (orientation == RecyclerView.HORIZONTAL) {
            switch (direction) {
                case View.FOCUS_LEFT:
                    return -spanCount;
                case View.FOCUS_UP:
                    return -1;
                case View.FOCUS_RIGHT:
                    return spanCount;
                case View.FOCUS_DOWN:
                    return 1;
            }
        }
        return 0;
    }

    /**
     * Returns whether a single step leaves the current row or column.
     * Steps across rows or columns are never treated as out of range.
     */
    private boolean isOutOfRange(int position, int step) {
        int spanCount = getSpanCount();
        if (Math.abs(step) == 1) {
            // vertical orientation -> left or right
            // horizontal orientation -> up or down
            int targetPosition = position % spanCount + step;
            return targetPosition < 0 || targetPosition >= spanCount;
        } else {
            // vertical orientation -> up or down
            // horizontal orientation -> left or right
            int targetPosition = position + step;
            return targetPosition < 0 && targetPosition >= spanCount;
        }
    }
}
