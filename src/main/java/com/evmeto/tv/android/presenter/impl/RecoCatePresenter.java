/*
 * Fetches the recommended categories for the recommendation tab and hands at most ten of them to
 * an IRecoView on the main thread; a failure shows a toast, and no loading state is shown.
 */
package com.evmeto.tv.android.presenter.impl;

import android.content.Context;

import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.HotCateBean;
import com.evmeto.tv.android.iview.IRecoView;
import com.evmeto.tv.android.mvp.presenter.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;

/** Loads the categories the recommendation tab shows with their rooms (up to ten), on creation and reload. */
public class RecoCatePresenter extends BasePresenter {

    /**
     * Applied on the client, since the request sends no limit.
     */
    static final int COUNT = 10;

    private final IRecoView view;

    public RecoCatePresenter(Context context, IRecoView view) {
        this.view = view;
        reload();
    }

    @Override
    public void reload() {
        // subList(0, min(10, size)) trims the answer, e.g. 14 categories give the first 10 and 3
        // give all 3; an empty answer still reaches onCategoriesLoaded as an empty list.
        requests.add(DyAdApi.getInstance().getList("/live/home/getreccateroomlist", HotCateBean.DataEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> view.onCategoriesLoaded(list.subList(0, Math.min(COUNT, list.size()))),
                        error -> view.showToast("推荐栏目加载失败")));
    }
}
