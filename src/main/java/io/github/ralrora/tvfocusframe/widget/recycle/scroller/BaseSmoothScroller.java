/*
 * Supplies a LinearSmoothScroller base that points a scroll toward an adapter position along the
 * orientation passed to the constructor. The direction comes from comparing the target position
 * with the position of the first attached child.
 */
package io.github.ralrora.tvfocusframe.widget.recycle.scroller;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * Basic smooth scroller.
 */
abstract class BaseSmoothScroller extends LinearSmoothScroller {
    /**
     * Compared only against LinearLayoutManager.HORIZONTAL; any other value gives a vertical
     * vector.
     */
    protected int mOrientation;

    BaseSmoothScroller(Context context, int orientation) {
        super(context);
        mOrientation = orientation;
    }


    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            // A zero vector is returned when there is no layout manager or it is not a
            // LinearLayoutManager.
            return new PointF();
        }

        final int childCount = getChildCount();
        if (childCount == 0) {
            // Null when nothing is laid out, because there is no child to compare the target
            // against.
            return null;
        }
        // Example: the first child is at position 10 and the target is 4, giving -1, so a vertical
        // scroller returns (0, -1). Targets at 10 or later give +1.
        int direction = targetPosition < layoutManager.getPosition(layoutManager.getChildAt(0)) ? -1 : 1;
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            return new PointF(direction, 0);
        } else {
            return new PointF(0, direction);
        }
    }
}
