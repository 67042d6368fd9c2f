package com.evmeto.tv.android.contract;

import com.evmeto.tv.android.bean.LiveBean;

import java.util.List;

/**
 * The watch-history screen, as its presenter drives it.
 */
public interface HistoryView {

    /** hasHistory: the rooms are the user's history from the server, not the saved room ids. */
    void onHistoryLoaded(List<LiveBean> data, boolean hasHistory);

    void showToast(String msg);

    void showEmpty();

    void showLoadError();

    void showLoading();

    void hideLoading();
}
