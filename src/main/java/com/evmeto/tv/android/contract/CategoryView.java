package com.evmeto.tv.android.contract;

import com.evmeto.tv.android.bean.GamePartBean;
import com.evmeto.tv.android.bean.GamePartTwoLevelBean;

import java.util.List;

/** The home page's category tab, as CategoryPresenter tells it what it loaded. */
public interface CategoryView {

    /** Whether the page takes the keys (off while a list loads). */
    void setInputEnabled(boolean inputEnabled);

    void showFirstLevel(List<GamePartBean> list);

    void showSecondLevel(List<GamePartTwoLevelBean> list);

    /** Focus may not go down into the page. */
    void disableMoveDown();

    /** A reload's loading state (the first load shows none). */
    void showRefreshLoading();

    /** The first load ended without a second-level list. */
    void finishFirstLoad();

    void focusFirstLevel();

    void showToast(String message);

    void showEmpty();

    void showNetError();

    void showLoading();

    void hideLoading();
}
