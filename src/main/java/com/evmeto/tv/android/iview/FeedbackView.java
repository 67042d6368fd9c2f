package com.evmeto.tv.android.iview;

import com.evmeto.tv.android.bean.FeedbackBean;

import java.util.List;

/**
 * What the feedback page shows while FeedbackPresenter loads its entries: progress, an error or an
 * empty list, a batch with more to come, or the last batch.
 */
public interface FeedbackView {

    void showToast(String msg);

    void showProgress();

    void hideProgress();

    void showError();

    void showEmpty();

    void onFeedbackLoaded(List<FeedbackBean> list);

    void onFeedbackCompleted(List<FeedbackBean> list);
}
