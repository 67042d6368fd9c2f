package com.evmeto.tv.android.contract;

import com.evmeto.tv.android.bean.SearchBean;
import com.evmeto.tv.android.bean.SearchRecoBean;

import java.util.List;

/** What the search screen's live page is told by SearchPresenter. */
public interface SearchView {

    /** isLoadMore: the result is a further page. */
    void showSearchResult(SearchBean bean, boolean isLoadMore);

    void showRecom(List<SearchRecoBean.DataEntity.RecomEntity> data);

    /** A request failed; result: it was a further page. */
    void showLoadMoreResult(boolean result);

    void showToast(String msg);

    void showEmptyView();

    void showNetworkError();

    void showLoading();

    void hideLoading();
}
