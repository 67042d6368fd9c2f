/*
 * Adds a load-state value and a load-more listener to the leanback horizontal grid. loadState
 * starts at 2 and markLoading sets it to 1. When loadMoreRunnable runs with a listener set, it
 * marks loading, zeroes loadRequestCount and calls onRefresh and then onLoadReset. On detach both
 * runnables are removed from the view's message queue, so neither runs after the grid leaves the
 * window.
 */
package com.evmeto.xl.douyutv.widget.leanback_extends.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import com.evmeto.xl.douyutv.R;

import app.leanback.extension.resources.ThemeAttributes;

public class HorizontalLoadMoreGridView extends HorizontalGridView {
    private static final String TAG = HorizontalLoadMoreGridView.class.getSimpleName();
    private int loadRequestCount;
    private int loadState;
    private LoadMoreListener loadMoreListener;
    private final Runnable layoutRunnable;
    private final Runnable loadMoreRunnable;

    public HorizontalLoadMoreGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalLoadMoreGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // markLoading is the only shown code that changes this value afterwards.
        this.loadState = 2;
        this.layoutRunnable = new Runnable() {
            @Override
            public void run() {
                HorizontalLoadMoreGridView.this.requestLayout();
            }
        };
        this.loadMoreRunnable = new Runnable() {
            @Override
            public void run() {
                // Without a listener the run does nothing, and loadState and loadRequestCount stay
                // as they were.
                if(HorizontalLoadMoreGridView.this.loadMoreListener != null) {
                    HorizontalLoadMoreGridView.this.markLoading();
                    HorizontalLoadMoreGridView.this.loadRequestCount = 0;
                    HorizontalLoadMoreGridView.this.loadMoreListener.onRefresh();
                    HorizontalLoadMoreGridView.this.loadMoreListener.onLoadReset();
                }
            }
        };
        this.readAttributes(context, attrs);
    }

    public void setAddLoadingView(boolean addLoadingView) {
    }

    public void setCanLoadMore(boolean canLoadMore) {
    }

    public void markLoading() {
        this.loadState = 1;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The three attributes are read with defaults false, false and 100, and the TypedArray is
        // recycled in finally even if a read throws.
        TypedArray attributes = context.obtainStyledAttributes(attrs, ThemeAttributes.lbLoadMoreGridView);
        try {
            attributes.getBoolean(R.styleable.lbLoadMoreGridView_canLoadMore, false);
            attributes.getBoolean(R.styleable.lbLoadMoreGridView_addLoadingView, false);
            attributes.getInteger(R.styleable.lbLoadMoreGridView_loadMoreDelay, 100);
        }
        finally {
            attributes.recycle();
        }
    }

    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }

    public int getLoadState() {
        return this.loadState;
    }

    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow: ");
        // The callbacks are removed before super, so a posted layout request or load-more run
        // cannot fire on a detached view.
        this.removeCallbacks(this.layoutRunnable);
        this.removeCallbacks(this.loadMoreRunnable);
        super.onDetachedFromWindow();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }
}
