package io.github.ralrora.tvfocusframe.widget.recycle.scroller;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for the focus-frame library's scroll detector (not served): tells whether a list
 * scrolled up or down by more than the threshold, and each change of its scroll state.
 */
public abstract class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {

    private int scrollThreshold;

    public void setScrollThreshold(int scrollThreshold) {
        this.scrollThreshold = scrollThreshold;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        onScrollState(newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (Math.abs(dy) > scrollThreshold) {
            if (dy > 0) {
                onScrollUp();
            } else {
                onScrollDown();
            }
        }
    }

    /** The content moved up (the list scrolled towards its end). */
    protected abstract void onScrollUp();

    protected abstract void onScrollDown();

    protected abstract void onScrollState(int newState);
}
