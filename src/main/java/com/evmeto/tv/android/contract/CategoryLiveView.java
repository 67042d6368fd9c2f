package com.evmeto.tv.android.contract;

import com.evmeto.tv.android.bean.GamePartBean;
import com.evmeto.tv.android.bean.GamePartTwoLevelBean;
import com.evmeto.tv.android.bean.LiveBean;

import java.util.List;

/**
 * A screen listing a category's live rooms page by page, as its presenter drives it: the category
 * list screen and the home page's live tab, each told under its own names (the others do nothing).
 */
public interface CategoryLiveView {

    void onLiveListLoaded(List<LiveBean> data, boolean isLoadMore);

    /** A load failed: false for a first page, true for a further one. */
    default void onLoadResult(boolean load) {
    }

    default void onDataEmpty() {
    }

    void setLoadingMore(boolean loadingMore);

    void onGamePartsLoaded(List<GamePartBean> data);

    default void onGamePartTwoLevelLoaded(List<GamePartTwoLevelBean> parts) {
    }

    default void onLoadStart() {
    }

    default void onLoadComplete() {
    }

    void showToast(String msg);

    default void showEmpty() {
    }

    default void showLoadError() {
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void disableMoveDown() {
    }

    default void onTwoLevelPartsLoaded(List<GamePartTwoLevelBean> parts) {
    }

    default void onTwoLevelPartsFailed() {
    }

    default void onTwoLevelPartsEmpty() {
    }

    /** A load of rooms failed: false for a first page, true for a further one. */
    default void onLoadMoreResult(boolean loadMore) {
    }

    default void showEmptyView() {
    }

    default void showErrorView() {
    }

    /** The loading message is to be hidden. */
    default void showProgressDialog() {
    }

    default void showLoadingView() {
    }

    default void focusFirstLevel() {
    }
}
