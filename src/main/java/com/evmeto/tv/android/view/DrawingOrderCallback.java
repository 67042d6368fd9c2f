package com.evmeto.tv.android.view;

import android.support.v7.widget.RecyclerView;

/**
 * Draws an AdaptiveRecyclerView's focused child last, so that a zoomed item is not covered by
 * its neighbours; the order comes from the view's GridRecyViewBring.
 */
class DrawingOrderCallback implements RecyclerView.ChildDrawingOrderCallback {

    private final AdaptiveRecyclerView recyclerView;

    DrawingOrderCallback(AdaptiveRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        if (recyclerView.bringHelper == null) {
            return i;
        }
        return recyclerView.bringHelper.getChildDrawingOrder(recyclerView, childCount, i);
    }
}
