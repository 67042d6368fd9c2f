/*
 * A GridLayoutManager that scrolls a newly focused child into view while keeping configurable
 * margins from the edges, then reports that selection. requestChildRectangleOnScreen computes the
 * scroll and stores the child, the parent and the vertical offset in fields. It then posts a
 * ChildSelectedNotifier either at once or, after a scroll, when the RecyclerView goes idle. The
 * notifier hands that stored state to the OnChildSelectedListener. onMeasure can also make the
 * measured height taller to fit the summed row heights.
 */
package com.evmeto.tv.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.tv.android.adapter.FocusAdapter;
import com.open.androidtvwidget.recycle.OnChildSelectedListener;

public class TVGridLayoutManager extends GridLayoutManager {
    FocusAdapter focusHost;
    ChildSelectedNotifier scrollRunnable;
    private RecyclerView gridView;
    private Context context;

    /**
     * Extra distances kept between a focused child and the padded edges; a positive value makes
     * the list scroll before the child reaches the edge.
     */
    int offsetTop = 0, offsetBottom = 0, offsetLeft = 0, offsetRight = 0;
    int scrollY = 0;

    RecyclerView parentRecyclerView;
    View focusedView;

    private OnChildSelectedListener childSelectedListener = null;

    public TVGridLayoutManager(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setContext(context);
    }

    /**
     * onMeasure reads gridView's measured size whenever there are items, and this constructor is
     * the one that supplies gridView.
     */
    public TVGridLayoutManager(Context context, int spanCount, RecyclerView gridView) {
        super(context, spanCount);
        this.gridView = gridView;
        setContext(context);
    }

    private void setContext(Context context){
        this.context = context;
    }

    public void setFocusHost(FocusAdapter focusHost) {
        this.focusHost = focusHost;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (getItemCount() == 0){
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else{
            int height = 0;
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            // gridView's measured width is used as is, and its measured height serves as the
            // minimum height.
            int width = gridView.getMeasuredWidth();

            int gridHeight = gridView.getMeasuredHeight();

            int count = state.getItemCount();
            Log.d("TVGridLayoutManager","count:"+count);

            // sum the heights of the first item of each row of three
            for(int i = 0; i < count; i++){
                View view = recycler.getViewForPosition(i);
                if (view != null && height < gridHeight){
                    // Only positions 0, 3, 6 and so on are measured, so the sum counts one item
                    // per row of three, whatever spanCount is. Rows stop being added once the sum
                    // reaches gridHeight. For example, 7 items of 100 px with 10 px margins above
                    // and below give rows at 0, 3 and 6, for 360 px.
                    if(i % 3 == 0) {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

                        view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width),
                                ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), layoutParams.height));

                        height += (view.getMeasuredHeight() + layoutParams.bottomMargin) + layoutParams.topMargin;
                    }
                }
            }

            setMeasuredDimension(width, Math.max(gridHeight,height));

        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        Log.d("devlog", "devlog requestChildRectangleOnScreen");
        parentRecyclerView = parent;
        int parentTop = offsetTop, parentBottom = offsetBottom, parentLeft = offsetLeft, parentRight = offsetRight;
        int parentLeftPadding = getPaddingLeft();
        int parentTopPadding = getPaddingTop();
        int parentRightPadding = getWidth() - getPaddingRight();
        int parentBottomPadding = getHeight() - getPaddingBottom();

        int childLeft = child.getLeft() + rect.left;
        int childTop = child.getTop() + rect.top;
        int childRight = childLeft + rect.width();
        int childBottom = childTop + rect.height();

        // Negative when the child's left edge lies before the padded left edge plus offsetLeft,
        // and zero otherwise; the right and bottom values are positive in the mirror case. For
        // example, with padding 0, offsetTop 50 and childTop 30, offScreenTop is -20.
        int offScreenLeft = Math.min(0, childLeft - parentLeftPadding - parentLeft);
        int offScreenTop = Math.min(0, childTop - parentTopPadding - parentTop);
        int offScreenRight = Math.max(0, childRight - parentRightPadding + parentRight);
        int offScreenBottom = Math.max(0, childBottom - parentBottomPadding + parentBottom);

        Rect rtFocus = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());

        // Favor the "start" layout direction over the end when bringing one edge or the
        // other on screen.
        final int dx;
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            dx = offScreenRight != 0 ? offScreenRight
                    : Math.max(offScreenLeft, childRight - parentRightPadding);
        } else {
            dx = offScreenLeft != 0 ? offScreenLeft
                    : Math.min(childLeft - parentLeftPadding, offScreenRight);
        }
        // If the top is off-screen, the view scrolls up by that amount. Otherwise it scrolls down
        // by the smaller of the bottom overflow and the top distance, so a child taller than the
        // view keeps its top visible. For example, childTop 600, padded top 0 and offScreenBottom
        // 80 give dy 80.
        final int dy = offScreenTop != 0 ? offScreenTop
                : Math.min(childTop - parentTopPadding, offScreenBottom);

        // Keeps the last requested vertical scroll, even 0, and this is the value the listener
        // receives.
        scrollY = dy;
        this.focusedView = child;
        if(scrollRunnable == null)
            scrollRunnable = new ChildSelectedNotifier();
        if (dx != 0 || dy != 0) {
            if (immediate) {
                parent.scrollBy(dx, dy);
            } else {
                parent.smoothScrollBy(dx, dy);
            }
            // The idle listener is added only once per manager, on the first real scroll. After
            // that it posts the notifier whenever a scroll reaches the idle state, including
            // scrolls not started here.
            if(firstScroll) {
                parent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if(newState==RecyclerView.SCROLL_STATE_IDLE){
                            parent.post(scrollRunnable);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }
                });
                firstScroll = false;
            }

            return true;
        } else {
            // No scroll is needed, so the notifier is posted at once instead of waiting for an
            // idle state.
            parent.post(scrollRunnable);
            return false;
        }
    }

        boolean firstScroll = true;

        private class ChildSelectedNotifier implements Runnable {
        @Override
        public void run() {
                notifyChildSelected();
        }
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onFocusSearchFailed(focused, direction, recycler, state);

        return null;
    }

    public View getFocusedView() {
        return focusedView;
    }

    public void setOffsetTop(int offsetTop) {
        this.offsetTop = offsetTop;
    }

    public void setOffsetBottom(int offsetBottom) {
        this.offsetBottom = offsetBottom;
    }

    public void setOffsetLeft(int offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setOffsetRight(int offsetRight) {
        this.offsetRight = offsetRight;
    }

    /**
     * Does nothing without a listener. Otherwise it sends the stored parent, the focused view,
     * that view's adapter position and scrollY, all from the most recent
     * requestChildRectangleOnScreen call.
     */
    private void notifyChildSelected() {
        if (childSelectedListener != null) {
            int position = getPosition(getFocusedView());
            getFocusedView();
            childSelectedListener.onChildSelected(parentRecyclerView, getFocusedView(), position, scrollY);
        }
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        childSelectedListener = listener;
    }
}
