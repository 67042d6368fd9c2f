/*
 * A LinearLayout that animates its own scroll position with an OverScroller, moving between its
 * origin and an offset of one first-child height plus top padding. onFinishInflate records the
 * inflated children, and setHideStateAnimated starts a 200 ms scroll only when the state actually
 * flips. computeScroll then steps the scroll position each frame until the scroller finishes.
 * Targets are chained from the scroller's final position, so a new request builds on the previous
 * target rather than the current mid-animation offset.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ScrollView
 */
public class WizardScrollView extends LinearLayout {

    /**
     * Children captured in onFinishInflate; views added later are not in this list.
     */
    private List<View> childViews;

    private OverScroller scroller;
    /**
     * Created lazily by getScrollingChildHelper.
     */
    private NestedScrollingParentHelper parentHelper;

    /**
     * Changed only through the setters; setHideState changes it without scrolling.
     */
    private boolean hideState;

    private Context context;

    public WizardScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        childViews = new ArrayList<>();
        hideState = false;
        scroller = new OverScroller(context, new AccelerateDecelerateInterpolator());
    }

    private NestedScrollingParentHelper getScrollingChildHelper() {
        if (parentHelper == null) {
            parentHelper = new NestedScrollingParentHelper(this);
        }
        return parentHelper;
    }

    public void setHideState(boolean hideState) {
        this.hideState = hideState;
    }

    public void setHideStateAnimated(boolean hideState) {
        if (this.hideState != hideState) {
            this.hideState = hideState;
            if (hideState) {
                // Scrolls back to the origin, whatever offset earlier scrolls left.
                smoothScrollTo(0, 0);
            } else {
                // Moves down by the first child's measured height plus top padding, but only when
                // there are at least two children; e.g. a 120 px first child with 16 px padding
                // gives 136 px. The child must already be measured.
                smoothScrollBy(0, (childViews.size() > 1 ? childViews.get(0).getMeasuredHeight() : 0) + getPaddingTop());
            }
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroll ends, which stops the redraw loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }


    public void smoothScrollBy(int dx, int dy) {
        // Starting from the previous final position rather than the current one makes chained
        // calls add up to the intended target.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 200);
        invalidate();
    }

    public void smoothScrollTo(int tx, int ty) {
        // Turns an absolute target into a delta from the last final position.
        smoothScrollBy(tx - scroller.getFinalX(), ty - scroller.getFinalY());
    }

    public boolean getHideState() {
        return hideState;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Clearing first keeps a repeated call from adding the same children twice.
        childViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childViews.add(childAt);
        }
    }

}
