package com.evmeto.tv.android.contract;

import com.evmeto.tv.android.bean.GamePartBean;
import com.evmeto.tv.android.bean.GamePartTwoLevelBean;
import com.evmeto.tv.android.bean.LiveBean;

import java.util.List;

/**
 * A screen listing a category's live rooms page by page, as its presenter drives it.
 */
public interface CategoryLiveView {

    void onLiveListLoaded(List<LiveBean> data, boolean isLoadMore);

    /** A load failed: false for a first page, true for a further one. */
    void onLoadResult(boolean load);

    void onDataEmpty();

    void setLoadingMore(boolean loadingMore);

    void onGamePartsLoaded(List<GamePartBean> data);

    void onGamePartTwoLevelLoaded(List<GamePartTwoLevelBean> parts);

    void onLoadStart();

    void onLoadComplete();

    void showToast(String msg);

    void showEmpty();

    void showLoadError();

    void showLoading();

    void hideLoading();
}
