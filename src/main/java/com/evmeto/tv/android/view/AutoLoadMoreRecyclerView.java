/*
 * A RecyclerView with load-more state, builder-style setup, a highlighted child drawn last, and
 * Scroller-driven vertical scrolling. loadState starts at STATE_NORMAL and is changed with
 * setNormal and setComplete; the scroll listener added in init receives this view. scrollToCenter
 * and scrollForResolution start the Scroller and invalidate, then computeScroll applies the motion
 * frame by frame through the shared scrollOffset. bringChildToFront and getChildDrawingOrder share
 * highlightIndex, changing only the drawing order and not the child list.
 */
package com.evmeto.tv.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.evmeto.tv.android.config.Resolution;
import com.evmeto.tv.android.utils.DisplaySettings;
import com.evmeto.dotlibrary.LogUtil;

public class AutoLoadMoreRecyclerView extends RecyclerView {
    public static final int STATE_LOADING = 1;
    public static final int STATE_NORMAL = 2;
    public static final int STATE_COMPLETE = 3;

    private static final String logTag = "AutoLoadMoreRecyclerView";

    /**
     * Package-private, so classes in the same package can read and change them; nothing in this
     * class sets STATE_LOADING.
     */
    OnLoadMoreListener loadMoreListener;
    int loadState = STATE_NORMAL;
    /**
     * Index among the current children, not an adapter position; -1 means no highlight.
     */
    private int highlightIndex = -1;
    private int[] lastVisiblePositions;
    public Resolution resolution;
    private Scroller scroller;
    /**
     * Scroller Y reached at the previous computeScroll frame, used to turn absolute positions into
     * per-frame deltas.
     */
    private int scrollOffset;
    private int pendingOffset;
    private int pendingDelta;

    public AutoLoadMoreRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public boolean isLoading() {
        return loadState == STATE_LOADING;
    }

    public boolean isComplete() {
        return loadState == STATE_COMPLETE;
    }

    private void init(Context context, AttributeSet attrs) {
        scroller = new Scroller(context);
        resolution = DisplaySettings.defaultResolution;
        super.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    /**
     * Returns the adapter position of the last completely visible item, or -1 when there is none;
     * the layout manager must be a StaggeredGridLayoutManager or a LinearLayoutManager
     * (GridLayoutManager included), otherwise the cast fails.
     */
    final int findLastVisiblePosition() {
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {// 瀑布流
            if (lastVisiblePositions == null) {
                // Sized from the span count on first use and reused on later calls.
                lastVisiblePositions = new int[((StaggeredGridLayoutManager) getLayoutManager())
                        .getSpanCount()];
            }
            ((StaggeredGridLayoutManager) getLayoutManager())
                    .findLastCompletelyVisibleItemPositions(lastVisiblePositions);
            // The largest per-span position wins: spans reporting 7 and 9 give 9.
            int max = -1;
            for (int value : lastVisiblePositions) {
                max = Math.max(max, value);
            }
            return max;
        } else if (getLayoutManager() instanceof GridLayoutManager) {// 网格布局
            return ((GridLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else {// 线性布局
            return ((LinearLayoutManager) getLayoutManager())
                    .findLastCompletelyVisibleItemPosition();
        }
    }

    public void setNormal() {
        loadState = STATE_NORMAL;
    }

    public void setComplete() {
        loadState = STATE_COMPLETE;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    public AutoLoadMoreRecyclerView withLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        return this;
    }


    public AutoLoadMoreRecyclerView withItemDecoration(ItemDecoration decoration) {
        super.addItemDecoration(decoration);
        return this;
    }


    public AutoLoadMoreRecyclerView withItemAnimator(ItemAnimator animator) {
        super.setItemAnimator(animator);
        return this;
    }


    public AutoLoadMoreRecyclerView withAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        return this;
    }


    public AutoLoadMoreRecyclerView withFixedSize(boolean fixedSize) {
        super.setHasFixedSize(fixedSize);
        return this;
    }

    /**
     * Requires an item animator to be set; the same duration is applied to add, move, change and
     * remove animations.
     */
    public AutoLoadMoreRecyclerView withAnimationDuration(int millis) {
        super.getItemAnimator().setAddDuration(millis);
        super.getItemAnimator().setMoveDuration(millis);
        super.getItemAnimator().setChangeDuration(millis);
        super.getItemAnimator().setRemoveDuration(millis);
        return this;
    }

    /**
     * Children are not reordered; the index is saved and a redraw lets getChildDrawingOrder draw
     * that child last. A view that is not a child sets -1, which clears any earlier highlight
     * without a redraw.
     */
    @Override
    public void bringChildToFront(View child) {
        highlightIndex = indexOfChild(child);
        if (highlightIndex != -1) {
            postInvalidate();
        }
    }

    // Swaps the highlighted child with the last drawn one so it is drawn on top.
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The bound check covers an index left stale after children were removed: with 3 children
        // and index 5, every slot draws its own child.
        if (highlightIndex != -1 && highlightIndex < childCount) {
            if (i == childCount - 1) {
                final int index = highlightIndex;
                // Kept across draw passes. With 5 children and
                // index 1, slot 1 draws child 4 and slot 4 draws child 1.
                return index;
            } else if (i == highlightIndex) {
                return childCount - 1;
            }
        }
        return i;
    }

    /**
     * An exception thrown while drawing the children is printed and does not propagate out of the
     * draw pass.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void computeScroll() {
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                LogUtil.log(logTag, "computeScroll: getCurrY ==== " + (scroller.getCurrY()));
                // Each frame scrolls by the change in Y since the previous frame.
                int currY = scroller.getCurrY();
                // Worked through scrollToCenter with deltaY 200: Y runs from 200 to 400, so a
                // frame at 250 calls scrollBy(0, -50), and the frames add up to -200, moving the
                // content down by 200 pixels.
                scrollBy(0, scrollOffset - currY);
                scrollOffset = currY;
                postInvalidate();
            }
        }
    }

    public void scrollToCenter(View childView, int position) {
        int[] location = new int[2];

        childView.getLocationOnScreen(location);
        int currentY = location[1];
        LogUtil.log(logTag, "currentY:" + currentY);
        int childHeight = childView.getMeasuredHeight();
        LogUtil.log(logTag, "childHeight:" + childHeight);
        int parentHeight = getMeasuredHeight();
        LogUtil.log(logTag, "parentHeight:" + parentHeight);
        // selfRest is the child's vertical centre in screen coordinates, and deltaY is how far it
        // sits above the middle of this view's height: a top of 250 and a height of 100 give a
        // centre of 300, and with a view height of 1000 deltaY is 200.
        int selfRest = currentY + childHeight / 2;
        int deltaY = parentHeight / 2 - selfRest;
        // Only children above the middle are moved; a zero or negative deltaY starts no scroll.
        if (deltaY > 0) {
            scrollOffset = deltaY;
            scroller.startScroll(0, scrollOffset, 0, deltaY, 600);
        }
        invalidate();
    }

    /**
     * Scrolls only when the child's top on screen is at or above a threshold for the current
     * resolution, by 100, 150, 200 or 300 Scroller units over 600 ms. The 4K test is strict (below
     * 63) while the others are inclusive, and any other resolution does nothing.
     */
    @SuppressLint("LongLogTag")
    public void scrollForResolution(View childView) {
        int[] location = new int[2];

        childView.getLocationOnScreen(location);
        int currentX = location[0];
        int currentY = location[1];
        int childWidth = childView.getMeasuredWidth();
        int childHeight = childView.getMeasuredHeight();
        if (resolution == Resolution.R_720p && currentY <= 21) {
            // Starting from the Scroller's final position lets a new scroll continue from where
            // the previous one ended or was heading.
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, 100, 600);
            invalidate();

        } else if (resolution == Resolution.R_1080P && currentY <= 32) {
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, 150, 600);
            invalidate();
        } else if (resolution == Resolution.R_2K && currentY <= 42) {
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, 200, 600);
            invalidate();
        } else if (resolution == Resolution.R_4K && currentY < 63) {
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, 300, 600);
            invalidate();
        }

    }
}
