package com.evmeto.tv.android.mvp.presenter;

import android.content.Context;

import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.FeedbackBean;
import com.evmeto.tv.android.iview.FeedbackView;
import com.evmeto.tv.tvframe.net.ResponseCallback;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the feedback entries page by page: the first page as soon as it is made, the next one on
 * each loadData. A page shorter than PAGE_SIZE is the last one. Unsubscribing drops the loads still
 * running.
 */
public class FeedbackPresenter implements Subscription {

    static final int PAGE_SIZE = 10;

    private final FeedbackView view;
    private final CompositeSubscription loads = new CompositeSubscription();
    private int offset;
    private boolean loading;
    private boolean completed;

    public FeedbackPresenter(Context context, FeedbackView view) {
        this.view = view;
        loadData();
    }

    /** The next page, unless one is on its way or the last one came. */
    public void loadData() {
        if (loading || completed) {
            return;
        }
        loading = true;
        final boolean first = offset == 0;
        loads.add(DyAdApi.getInstance().getFeedbackList(offset, PAGE_SIZE, new ResponseCallback<FeedbackBean>() {
            @Override
            public void onStart() {
                if (first) view.showProgress();
            }

            @Override
            public void onList(List<FeedbackBean> list) {
                view.hideProgress();
                offset += list.size();
                if (first && list.isEmpty()) {
                    completed = true;
                    view.showEmpty();
                } else if (list.size() < PAGE_SIZE) {
                    completed = true;
                    view.onFeedbackCompleted(list);
                } else {
                    view.onFeedbackLoaded(list);
                }
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                if (first) view.showError();
            }

            @Override
            public void onFinish() {
                loading = false;
            }
        }));
    }

    @Override
    public void unsubscribe() {
        loads.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return loads.isUnsubscribed();
    }
}
