package com.evmeto.tv.android.view.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Grid layout manager that redirects focus to the neighbouring adapter position when the default
 * focus search fails, and logs each failed search.
 */
public class GridLayoutManagerTV extends GridLayoutManager {

    public GridLayoutManagerTV(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    public GridLayoutManagerTV(Context context, int spanCount) {
        super(context, spanCount);
        initialize(context);
    }

    /**
     * Common setup for both constructors, run after the superclass is built; its body is empty.
     */
    private void initialize(Context context) {

    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View nextFocus = super.onFocusSearchFailed(focused, direction, recycler, state);
        // Logged before the null check, so searches the superclass could not resolve are logged
        // too.
        Log.d("GridLayoutManagerTV", "onFocusSearchFailed  nextFocus:" + nextFocus);
        // Only a non-null superclass result leads to the position-based target below.
        if (nextFocus == null) {
            return null;
        }


        int position = getPosition(focused);
        int nextPosition = nextPosition(position, direction);
        // Null when the target position has no attached child, for example when it is off screen.
        View view = findViewByPosition(nextPosition);

        return view;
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
