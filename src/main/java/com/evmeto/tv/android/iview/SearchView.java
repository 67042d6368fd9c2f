package com.evmeto.tv.android.iview;

import com.evmeto.tv.android.bean.SearchBean;
import com.evmeto.tv.android.bean.SearchRecoBean;

import java.util.List;

/**
 * What the search screen (its recommended rooms, from SearchRecoPresenter) and its category and
 * anchor pages (their results, from SearchPresenter) are told. They take some of it under their
 * own names: a failure and an empty result reach each of them.
 */
public interface SearchView {

    /** more: the result is a further page. */
    void showSearchResult(SearchBean bean, boolean more);

    void onRecommendLoaded(List<SearchRecoBean.DataEntity.RecomEntity> list);

    void showToast(String msg);

    void showLoading();

    void hideLoading();

    default void onRequestFailed(boolean more) {
        showNetworkError();
    }

    default void showNetworkError() {
        showErrorView();
    }

    default void showErrorView() {
    }

    default void showEmpty() {
        showEmptyView();
    }

    default void showEmptyView() {
    }

    default void onLoadingState(boolean isLoading) {
    }

    default void requestFirstFocus() {
    }
}
