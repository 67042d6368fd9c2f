package com.evmeto.tv.android.mvp.presenter;

import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.LiveBean;
import com.evmeto.tv.android.contract.CategoryLiveView;
import com.evmeto.tv.tvframe.net.ResponseCallback;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads a category's live rooms page by page. Unsubscribing drops the loads still running.
 */
public class CategoryLivePresenter implements Subscription {

    private final CategoryLiveView view;
    private final CompositeSubscription loads = new CompositeSubscription();

    public CategoryLivePresenter(CategoryLiveView view) {
        this.view = view;
    }

    /** A first page (isLoadMore false) shows the loading state; a failure tells which kind failed. */
    public void loadLiveList(int offset, int limit, String tagId, final boolean isLoadMore) {
        loads.add(DyAdApi.getInstance().getCateLives(tagId, offset, limit, new ResponseCallback<LiveBean>() {
            @Override
            public void onStart() {
                view.onLoadStart();
                if (!isLoadMore) {
                    view.showLoading();
                }
            }

            @Override
            public void onList(List<LiveBean> list) {
                view.hideLoading();
                view.onLiveListLoaded(list, isLoadMore);
            }

            @Override
            public void onError(int code, String message) {
                view.hideLoading();
                view.onLoadResult(isLoadMore);
            }

            @Override
            public void onComplete() {
                view.onLoadComplete();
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
