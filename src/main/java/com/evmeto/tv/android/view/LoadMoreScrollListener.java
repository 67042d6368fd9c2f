package com.evmeto.tv.android.view;

import android.support.v7.widget.RecyclerView;

/**
 * Asks an AutoLoadMoreRecyclerView's listener for more items once a scroll comes to rest with its
 * last item fully shown, unless a load is running or all items are loaded.
 */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final AutoLoadMoreRecyclerView recyclerView;

    LoadMoreScrollListener(AutoLoadMoreRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || adapter == null || recyclerView.loadMoreListener == null
                || recyclerView.isLoading() || recyclerView.isComplete()) {
            return;
        }
        if (recyclerView.findLastVisiblePosition() == adapter.getItemCount() - 1) {
            recyclerView.loadState = AutoLoadMoreRecyclerView.STATE_LOADING;
            recyclerView.loadMoreListener.onLoadMore();
        }
    }
}
