/*
 * Both loads share one callback factory and differ only in the request and in the hasHistory flag
 * handed to the view. The flag is true for the server-side history of the token's user. It is
 * false for rooms looked up from a saved id string. Each request joins the loads composite.
 */
package com.evmeto.tv.android.mvp.presenter;

import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.LiveBean;
import com.evmeto.tv.android.contract.HistoryView;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.tvframe.net.ResponseCallback;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the watch history: the logged-in user's from the server, or the rooms of the saved ids.
 * Unsubscribing drops the loads still running.
 */
public class HistoryPresenter implements Subscription {

    private final HistoryView view;
    private final CompositeSubscription loads = new CompositeSubscription();

    public HistoryPresenter(HistoryView view) {
        this.view = view;
    }

    public void loadHistory() {
        loads.add(DyAdApi.getInstance().getHistory(LoginManager.getInstance().getToken(), callback(true)));
    }

    public void loadHistory(String ids) {
        loads.add(DyAdApi.getInstance().getRoomsByIds(ids, callback(false)));
    }

    private ResponseCallback<LiveBean> callback(final boolean hasHistory) {
        return new ResponseCallback<LiveBean>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onList(List<LiveBean> list) {
                view.hideLoading();
                // An empty list goes to showEmpty instead of onHistoryLoaded, so the view never
                // receives an empty history list.
                if (list.isEmpty()) {
                    view.showEmpty();
                } else {
                    view.onHistoryLoaded(list, hasHistory);
                }
            }

            // Any failure, whatever its code, ends the loading state and shows the same load
            // error.
            @Override
            public void onError(int code, String message) {
                view.hideLoading();
                view.showLoadError();
            }
        };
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
