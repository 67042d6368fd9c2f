/*
 * Fetches a short list of recommended rooms for the banner and passes it to an IRecoView, wrapping
 * each request in the view's loading state. The request goes into the inherited requests
 * collection, and its results are delivered on the Android main thread.
 */
package com.evmeto.tv.android.presenter.impl;

import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.HomeRecoBean;
import com.evmeto.tv.android.iview.IRecoView;
import com.evmeto.tv.android.mvp.presenter.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;

/** Loads the rooms of the recommendation tab's slide, as soon as it is made and on reload. */
public class RecoBannerPresenter extends BasePresenter {

    /**
     * Sent as the request's limit, with offset 0, so one page of at most five rooms is asked for.
     */
    static final int COUNT = 5;

    private final IRecoView view;

    /**
     * Calls reload at once, so the view must already accept showLoading while the presenter is
     * being built.
     */
    public RecoBannerPresenter(IRecoView view) {
        this.view = view;
        reload();
    }

    @Override
    public void reload() {
        view.showLoading();
        requests.add(DyAdApi.getInstance().getList("/mgapi/livenc/home/getreclist", HomeRecoBean.DataEntity.class,
                "offset", "0", "limit", String.valueOf(COUNT))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Loading is hidden first in both the success and the error branch, so the
                    // spinner ends whichever way the request finishes.
                    view.hideLoading();
                    // An empty answer is shown as the empty state instead of handing the view an
                    // empty list.
                    if (list.isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.onRecoDataLoaded(list);
                    }
                }, error -> {
                    view.hideLoading();
                    view.showNetworkError();
                }));
    }
}
