/*
 * A vertical grid that asks a LoadMoreListener for more data and tracks a load state of idle,
 * loading or end. Callers invoke loadMoreIfNeeded. In idle state it posts a delayed runnable that
 * marks loading and calls onRefresh, then onLoadMore; in end state it calls onLoadReset once per
 * end period. The listener side must call markIdle or markNoMoreData when a load finishes, or the
 * grid stays loading and ignores further requests. Whether loading is allowed, and the delay, come
 * from XML attributes or setCanLoadMore.
 */
package com.evmeto.xl.douyutv.widget.leanback_extends.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.leanback.widget.VerticalGridView;

import com.evmeto.xl.douyutv.R;

import app.leanback.extension.resources.ThemeAttributes;

public class VerticalLoadMoreGridView extends VerticalGridView {

    private LoadMoreListener loadMoreListener;

    private boolean canLoadMore = false;
    /**
     * Overwritten in readAttributes, which every constructor calls, so when the XML leaves
     * loadMoreDelay unset the delay is 100 ms, not 500.
     */
    private int loadMoreDelay = 500;
    /**
     * Counts loadMoreIfNeeded calls made in end state; only the call that finds it at 0 fires
     * onLoadReset, and a run of loadMoreRunnable sets it back to 0.
     */
    private int loadAttempts = 0;
    private int loadState = State.STATE_IDLE;
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadMoreListener != null) {
                // Marked loading before the callbacks, so calls to loadMoreIfNeeded during the
                // load post nothing more; with no listener the state stays idle.
                markLoading();
                loadAttempts = 0;
                loadMoreListener.onRefresh();
                loadMoreListener.onLoadMore();
            }
        }
    };

    public VerticalLoadMoreGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalLoadMoreGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttributes.lbLoadMoreGridView);
        try {
            canLoadMore = a.getBoolean(R.styleable.lbLoadMoreGridView_canLoadMore, false);
            // index 0 is read but its value is not used
            a.getBoolean(R.styleable.lbLoadMoreGridView_addLoadingView, false);
            loadMoreDelay = a.getInteger(R.styleable.lbLoadMoreGridView_loadMoreDelay, 100);
        } finally {
            a.recycle();
        }
    }
    public void setAddLoadingView(boolean addLoadingView) {
    }

    private void postLoadMore() {
        // Removing first collapses calls made within the delay into one run, timed from the last
        // call.
        removeCallbacks(loadMoreRunnable);
        ViewCompat.postOnAnimationDelayed(this, loadMoreRunnable, loadMoreDelay);
    }

    public boolean isLoadStateEnd() {
        return loadState == State.STATE_END;
    }

    public boolean isLoadStateIdle() {
        return loadState == State.STATE_IDLE;
    }

    public void loadMoreIfNeeded() {
        if (canLoadMore && isLoadStateIdle()) {
            postLoadMore();
        } else if (canLoadMore && isLoadStateEnd() && loadAttempts++ <= 0) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadReset();
            }
        }
    }
    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused,direction);
    }
    public void markNoMoreData() {
        loadState = State.STATE_END;
    }
    public int getLoadState() {
        return loadState;
    }
    public void markIdle() {
        loadState = State.STATE_IDLE;
    }

    public void markLoading() {
        loadState = State.STATE_LOADING;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending runnables are dropped so none of them runs after the view leaves the window.
        removeCallbacks(requestLayoutRunnable);
        removeCallbacks(loadMoreRunnable);
        super.onDetachedFromWindow();
    }

    private final Runnable requestLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            VerticalLoadMoreGridView.this.requestLayout();
        }
    };

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Plain int codes for the load state; the grid starts at STATE_IDLE.
     */
    public static class State {
        public static final int STATE_IDLE = 2;
        public static final int STATE_END = 3;
        public static final int STATE_LOADING = 1;
    }
}
