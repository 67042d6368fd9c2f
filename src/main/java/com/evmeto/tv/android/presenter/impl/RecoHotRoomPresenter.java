/*
 * Fetches the hot rooms for the recommendation tab and passes them to an IRecoView on the main
 * thread, together with how many to show; a failure is reported as a toast.
 */
package com.evmeto.tv.android.presenter.impl;

import android.content.Context;

import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.BigDataRoomBean;
import com.evmeto.tv.android.iview.IRecoView;
import com.evmeto.tv.android.mvp.presenter.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;

/** Loads the recommendation tab's hot rooms, as soon as it is made and on reload. */
public class RecoHotRoomPresenter extends BasePresenter {

    /**
     * Used both as the request's limit and as the cap on the count handed to the view.
     */
    static final int COUNT = 8;

    private final IRecoView view;

    public RecoHotRoomPresenter(Context context, IRecoView view) {
        this.view = view;
        reload();
    }

    @Override
    public void reload() {
        // The full list is passed with min(8, size), e.g. 12 rooms give a count of 8 and 5 rooms a
        // count of 5.
        requests.add(DyAdApi.getInstance().getList("/gv2api/rkc/roomlist", BigDataRoomBean.DataEntity.class,
                "offset", "0", "limit", String.valueOf(COUNT))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> view.onHotRoomsLoaded(list, Math.min(COUNT, list.size())),
                        error -> view.showToast("热门直播加载失败")));
    }
}
