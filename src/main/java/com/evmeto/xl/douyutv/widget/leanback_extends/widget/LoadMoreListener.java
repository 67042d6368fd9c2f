/*
 * Callbacks the load-more grid fires to load, reset or refresh data.
 */
package com.evmeto.xl.douyutv.widget.leanback_extends.widget;

public interface LoadMoreListener {
    void onLoadMore();

    void onLoadReset();

    void onRefresh();
}
